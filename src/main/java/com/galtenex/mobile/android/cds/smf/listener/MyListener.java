/*
 * Bridges the pull-to-refresh widget's callbacks to a caller-supplied IOnRefreshListener: each of
 * the four overridden callbacks forwards straight to one interface method, passing the layout
 * along where one is given. The listener field is the only state these callbacks read.
 */
package com.galtenex.mobile.android.cds.smf.listener;

import android.content.Context;

import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;

/**
 * 下拉刷新监听
 */
public class MyListener implements PullToRefreshLayout.OnRefreshListener {
	public IOnRefreshListener	iOnRefreshListener;
	public Context				mContext;

	/**
	 * Leaves iOnRefreshListener null, so it must be assigned before the layout fires any callback,
	 * or the forwarding call throws a NullPointerException.
	 */
	public MyListener() {
		super();
	}

	public MyListener(Context context, IOnRefreshListener iOnRefreshListener) {
		this.mContext = context;
		this.iOnRefreshListener = iOnRefreshListener;
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		iOnRefreshListener.refeshing(pullToRefreshLayout);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		iOnRefreshListener.loading(pullToRefreshLayout);
	}

	public interface IOnRefreshListener {
		/**正在刷新**/
		void refeshing(final PullToRefreshLayout pullToRefreshLayout);

		/**正在加载更多**/
		void loading(final PullToRefreshLayout pullToRefreshLayout);

		/**下拉刷新数据成功完成刷新操作**/
		void refreshDown();

		/**上拉加载数据成功完成操作**/
		void loadDown();
	}

	@Override
	public void OnRefreshDown() {
		iOnRefreshListener.refreshDown();
	}

	@Override
	public void OnLoadDown() {
		iOnRefreshListener.loadDown();
	}
}
