package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Stand-in for SwipeMenuLayout of the SwipeDelMenuLayout library (com.mcxtzhang.swipemenulib),
 * which is not served by Maven Central. A working swipe-to-reveal row: the first child is the
 * content and takes the full width; the other children are the menu, laid out beyond the right
 * edge and shown by swiping left. Only the members the app calls are here.
 */
public class SwipeMenuLayout extends ViewGroup {
	/** The row whose menu is open; opening another row closes it. */
	private static SwipeMenuLayout sOpen;

	private boolean swipeEnable = true;
	private boolean ios = true;
	private int menuWidth;
	private final int touchSlop;
	private final Scroller scroller;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;

	public SwipeMenuLayout(Context context) {
		this(context, null);
	}

	public SwipeMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
		setClickable(true);
	}

	/** iOS style: while a menu is open, a touch on its content only closes it. */
	public SwipeMenuLayout setIos(boolean ios) {
		this.ios = ios;
		return this;
	}

	public SwipeMenuLayout setSwipeEnable(boolean swipeEnable) {
		this.swipeEnable = swipeEnable;
		return this;
	}

	/** Closes the menu at once, without the sliding animation. */
	public void quickClose() {
		if (this == sOpen) {
			sOpen = null;
		}
		scroller.forceFinished(true);
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		menuWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = child.getLayoutParams();
			int childWidth = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
			child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, lp.height == LayoutParams.MATCH_PARENT ? LayoutParams.WRAP_CONTENT : lp.height));
			height = Math.max(height, child.getMeasuredHeight());
			if (i > 0) {
				menuWidth += child.getMeasuredWidth();
			}
		}
		// The menu takes the content's height.
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
				child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			if (sOpen != null && sOpen != this) {
				sOpen.smoothClose();
			}
			// iOS style: a touch on the content of an open row closes it instead of clicking.
			if (ios && getScrollX() > 0 && ev.getX() + getScrollX() < getChildAt(0).getRight()) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (swipeEnable && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (swipeEnable) {
				int x = getScrollX() + (int) (lastX - ev.getX());
				scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
				dragging = true;
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (getScrollX() * 2 > menuWidth) {
					smoothOpen();
				} else {
					smoothClose();
				}
			} else if (getScrollX() > 0) {
				smoothClose();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void smoothOpen() {
		sOpen = this;
		scrollBy(menuWidth);
	}

	private void smoothClose() {
		if (this == sOpen) {
			sOpen = null;
		}
		scrollBy(0);
	}

	private void scrollBy(int destX) {
		scroller.startScroll(getScrollX(), 0, destX - getScrollX(), 0, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
