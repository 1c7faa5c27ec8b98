/*
 * A ViewPager meant to sit inside another scrolling ViewGroup that is registered through
 * setNestedpParent. While not zoomed, each dispatch, intercept and touch call asks that parent to
 * stop intercepting, so the gesture stays with the pager. After setIsZoom(true), interception and
 * touch handling both return false and the pager stops paging.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class DecoratorViewPager extends ViewPager{
	private ViewGroup parent;

	private boolean isZoom = false;
	
	public DecoratorViewPager(Context context) {
		super(context);	
		
	}
	
	public DecoratorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setNestedpParent(ViewGroup pt)
	{
		this.parent=pt;
	}

	public void setIsZoom(boolean isZoom) {
		this.isZoom = isZoom;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent arg0) {
		
		if(parent!=null)
		{
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(arg0);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		boolean result = false;

		try {
			if(!isZoom){//判断是否放大，放大不拦截触摸事件
				if(parent!=null)
				{
					parent.requestDisallowInterceptTouchEvent(true);
				}
				result =  super.onInterceptTouchEvent(arg0);
			}else {
				result = false;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		boolean result = false;
		if(isZoom){//判断是否放大，放大不拦截触摸事件
			result =  false;
		}else {
			if(parent!=null)
			{
				parent.requestDisallowInterceptTouchEvent(true);
			}
			result =  super.onTouchEvent(arg0);
		}
		return result;
	}
	
		
}
