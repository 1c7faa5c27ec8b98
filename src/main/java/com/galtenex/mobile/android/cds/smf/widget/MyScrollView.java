package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView that can sit inside a horizontal scroller (the side menu). Once a parent is set,
 * every touch asks that parent not to intercept, so vertical drags scroll this view.
 */
public class MyScrollView extends ScrollView {
	private ViewGroup parent;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNestedpParent(ViewGroup pt) {
		this.parent = pt;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
