package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

/**
 * A list row that slides left under the finger to show its delete area (id holder) on the
 * right, and slides back with shrink(). The row's own view is set with setContentView.
 */
public class SlideView extends LinearLayout {
	/** Width of one slot of the delete area, in dp. */
	private static final int SLOT_DP = 60;

	private FrameLayout mViewContent;
	private View mHolder;
	private Scroller mScroller;
	private int mHolderWidth;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private boolean mDragging;

	public SlideView(Context context) {
		this(context, 2);
	}

	/** slots: the width of the delete area in slots of SLOT_DP. */
	public SlideView(Context context, int slots) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHolderWidth = Math.round(SLOT_DP * slots * getResources().getDisplayMetrics().density);
		mViewContent = new FrameLayout(context);
		addView(mViewContent, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		TextView delete = new TextView(context);
		delete.setId(R.id.holder);
		delete.setText(R.string.slide_delete);
		delete.setTextColor(Color.WHITE);
		delete.setBackgroundColor(Color.RED);
		delete.setGravity(Gravity.CENTER);
		mHolder = delete;
		addView(mHolder, new LinearLayout.LayoutParams(mHolderWidth, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The content takes the row's whole width; the delete area lies beyond its right edge.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width + mHolderWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		setMeasuredDimension(width, getMeasuredHeight());
	}

	public void setContentView(View view) {
		mViewContent.removeAllViews();
		mViewContent.addView(view);
	}

	/** Slides the row back so that the delete area is hidden. */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/** Whether the delete area is shown. */
	public boolean isOpen() {
		return getScrollX() > 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			mDownY = event.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			int scrollX = getScrollX() + (int) (mLastX - event.getX());
			mLastX = event.getX();
			scrollTo(Math.max(0, Math.min(mHolderWidth, scrollX)), 0);
			mDragging = true;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Released past half the delete area it opens, otherwise it closes.
			smoothScrollTo(getScrollX() * 2 > mHolderWidth ? mHolderWidth : 0);
			boolean dragged = mDragging;
			mDragging = false;
			return dragged || super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
