package com.galtenex.mobile.android.cds.smf.pullableview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that can show footer views below its items, each across the full width, and that
 * tells a PullToRefreshLayout when it is scrolled to its top or bottom. The items' last row is
 * padded with empty cells, so each footer starts a row of its own.
 */
public class GridViewWithHeaderAndFooter extends GridView implements Pullable {

	private static class Footer {
		View view;
		Object data;
		boolean selectable;
	}

	private final List<Footer> footers = new ArrayList<Footer>();
	private ListAdapter inner;
	private FooterAdapter wrapper;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooterView(View v, Object data, boolean isSelectable) {
		Footer footer = new Footer();
		// the frame measures the footer at the grid's full width, not the width of one cell
		footer.view = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
						- GridViewWithHeaderAndFooter.this.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		((FrameLayout) footer.view).addView(v);
		footer.data = data;
		footer.selectable = isSelectable;
		footers.add(footer);
		if (wrapper != null) {
			wrapper.notifyDataSetChanged();
		}
	}

	public boolean removeFooterView(View v) {
		for (Footer footer : footers) {
			if (((FrameLayout) footer.view).getChildAt(0) == v) {
				((FrameLayout) footer.view).removeView(v);
				footers.remove(footer);
				if (wrapper != null) {
					wrapper.notifyDataSetChanged();
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (inner != null && wrapper != null) {
			inner.unregisterDataSetObserver(wrapper.observer);
		}
		inner = adapter;
		wrapper = adapter == null ? null : new FooterAdapter();
		if (adapter != null) {
			adapter.registerDataSetObserver(wrapper.observer);
		}
		super.setAdapter(wrapper);
	}

	@Override
	public boolean canPullDown() {
		return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		return getLastVisiblePosition() == getCount() - 1 && last != null && last.getBottom() <= getHeight() - getPaddingBottom();
	}

	/** The items, the empty cells that fill their last row, then one full row per footer. */
	private class FooterAdapter extends BaseAdapter {
		final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		private int columns() {
			return Math.max(1, getNumColumns());
		}

		private int itemCells() {
			int n = inner.getCount();
			return (n + columns() - 1) / columns() * columns();
		}

		@Override
		public int getCount() {
			return itemCells() + footers.size() * columns();
		}

		/** The footer shown from this position, or null for an item or an empty cell. */
		private Footer footerAt(int position) {
			int p = position - itemCells();
			return p >= 0 && p % columns() == 0 ? footers.get(p / columns()) : null;
		}

		@Override
		public Object getItem(int position) {
			if (position < inner.getCount()) {
				return inner.getItem(position);
			}
			Footer footer = footerAt(position);
			return footer == null ? null : footer.data;
		}

		@Override
		public long getItemId(int position) {
			return position < inner.getCount() ? inner.getItemId(position) : -1;
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < inner.getCount()) {
				return inner.isEnabled(position);
			}
			Footer footer = footerAt(position);
			return footer != null && footer.selectable;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// footers are never recycled, empty cells are of the last type
			if (position < inner.getCount()) {
				return inner.getItemViewType(position);
			}
			return footerAt(position) != null ? IGNORE_ITEM_VIEW_TYPE : inner.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < inner.getCount()) {
				return inner.getView(position, convertView, parent);
			}
			Footer footer = footerAt(position);
			if (footer != null) {
				return footer.view;
			}
			// an empty cell: the row takes the height of its item or footer
			View empty = convertView != null ? convertView : new View(parent.getContext());
			empty.setVisibility(View.INVISIBLE);
			return empty;
		}
	}
}
