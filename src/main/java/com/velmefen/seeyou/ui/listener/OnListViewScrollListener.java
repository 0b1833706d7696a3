/*
 * Forwards both list scroll callbacks unchanged to the wrapped listener. A null wrapped listener
 * turns every call into a no-op, so lists can be given this object without a null check.
 */
package com.velmefen.seeyou.ui.listener;

import android.widget.AbsListView;

/** Scroll listener handed to lists; it passes every event on to the wrapped listener. */
public class OnListViewScrollListener implements AbsListView.OnScrollListener {
	/**
	 * May be null. Each callback checks it before forwarding.
	 */
	private final AbsListView.OnScrollListener mListener;

	public OnListViewScrollListener(AbsListView.OnScrollListener listener) {
		mListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mListener != null) {
			mListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mListener != null) {
			mListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
