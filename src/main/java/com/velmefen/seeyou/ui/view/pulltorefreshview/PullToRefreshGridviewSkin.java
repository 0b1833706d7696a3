/*
 * Wraps a GridViewWithHeaderAndFooter in the pull-to-refresh layout, creating the grid with the
 * platform list id.
 */
package com.velmefen.seeyou.ui.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;

import com.velmefen.seeyou.ui.activity.community.block.pulltorefreshview.PullToRefreshAdapterViewBase;

/** Pull-to-refresh around a GridViewWithHeaderAndFooter. */
public class PullToRefreshGridviewSkin extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

	public PullToRefreshGridviewSkin(Context context) {
		super(context);
	}

	public PullToRefreshGridviewSkin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Grid cells provide no context-menu info.
		return null;
	}

	@Override
	protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
		GridViewWithHeaderAndFooter gv = new GridViewWithHeaderAndFooter(context, attrs);
		// Uses the platform list id, so lookups by android.R.id.list find this grid.
		gv.setId(android.R.id.list);
		return gv;
	}
}
