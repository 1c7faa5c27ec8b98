package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Multi-line EditText that can sit inside a scrolling parent. Once a parent is set, touches ask it
 * not to intercept, so the text scrolls instead of the page.
 */
public class MyClearEditText extends EditText {
	private ViewGroup parent;

	public MyClearEditText(Context context) {
		super(context);
	}

	public MyClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNestedpParent(ViewGroup pt) {
		this.parent = pt;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(event);
	}
}
