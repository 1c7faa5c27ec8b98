package com.galtenex.mobile.android.cds.smf.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Side menu: a horizontal scroller holding one row of two children, the menu and the content.
 * The content is as wide as the screen, the menu leaves a strip of the content in sight; closed,
 * the row is scrolled so that only the content shows. A swipe opens or closes it by how far it
 * was dragged.
 */
public class SlidingMenu extends HorizontalScrollView {
	/** Width of the content strip that stays in sight beside the open menu, in dp. */
	private static final int CONTENT_STRIP_DP = 80;

	private int mMenuWidth;
	private boolean once;
	private boolean isOpen;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!once) {
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			LinearLayout row = (LinearLayout) getChildAt(0);
			ViewGroup menu = (ViewGroup) row.getChildAt(0);
			ViewGroup content = (ViewGroup) row.getChildAt(1);
			mMenuWidth = screenWidth - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTENT_STRIP_DP,
					getResources().getDisplayMetrics());
			menu.getLayoutParams().width = mMenuWidth;
			content.getLayoutParams().width = screenWidth;
			once = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(isOpen ? 0 : mMenuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (getScrollX() >= mMenuWidth / 2) {
				closeMenu();
			} else {
				openMenu();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void openMenu() {
		smoothScrollTo(0, 0);
		isOpen = true;
	}

	public void closeMenu() {
		smoothScrollTo(mMenuWidth, 0);
		isOpen = false;
	}

	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	public boolean getIsOpen() {
		return isOpen;
	}
}
