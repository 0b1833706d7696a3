/*
 * Same pull-to-refresh list setup as PullToRefreshListView. Its InternalListView is public and
 * also forwards each scroll change to an optional IScrollerListener.
 */
package com.velmefen.seeyou.ui.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

import com.velmefen.seeyou.ui.activity.community.block.pulltorefreshview.PullToRefreshAdapterViewBase;

/** Pull-to-refresh ListView of the rank screens; its list reports scroll changes to an IScrollerListener. */
public class PullToRefreshRankListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshRankListView(Context context) {
		super(context);
	}

	public PullToRefreshRankListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// The cast holds because createRefreshableView always builds an InternalListView.
		return ((InternalListView) getRefreshableView()).getContextMenuInfo();
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * Public, so callers can cast getRefreshableView() and call setScrollViewListener.
	 */
	public class InternalListView extends ListView implements EmptyViewMethodAccessor {
		private IScrollerListener scrollerListener;

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void setScrollViewListener(IScrollerListener listener) {
			// Passing null stops forwarding.
			scrollerListener = listener;
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			// The list handles the change first, then the listener gets the list as the scrolled
			// view.
			super.onScrollChanged(l, t, oldl, oldt);
			if (scrollerListener != null) {
				scrollerListener.onScrollChanged(this, l, t, oldl, oldt);
			}
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshRankListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}
	}
}
