/*
 * Shows a StaggeredGridView waterfall grid inside the pull-to-refresh base, with a LinearLayout
 * above it as a header that can be swapped. The two overridden create methods supply the header
 * and the grid. addCustomHeader only works once createHeaderView has set linearHeader. Each
 * constructor allows scrolling while a refresh is running.
 */
package com.velmefen.seeyou.ui.activity.community.block.pulltorefreshview.waterfall;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velmefen.seeyou.ui.activity.community.block.pulltorefreshview.PullToRefreshAdapterViewBase;

public class PullToRefreshWaterFall extends PullToRefreshAdapterViewBase<StaggeredGridView> {

	private LinearLayout linearHeader;
	/**
	 * Any Exception thrown while the children draw is printed and dropped, so that frame may be
	 * left partly drawn instead of the app crashing.
	 */
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addCustomHeader(View view){
		// Before the header exists this call does nothing; after that it replaces any earlier
		// header view with the new one, sized to wrap content.
		if (linearHeader != null) {
			linearHeader.removeAllViews();
			linearHeader.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public PullToRefreshWaterFall(Context context) {
		super(context);
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshWaterFall(Context context, int mode) {
		super(context, mode);
		setDisableScrollingWhileRefreshing(false);
	}
	
	
	public boolean isSetBackgroud() {
		return false;
	}

	public PullToRefreshWaterFall(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
	}


	/**
	 * Returning null means no context-menu info is ever offered for long presses on this view.
	 */
	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return null;
	}

	@Override
	protected View createHeaderView(Context context) {
		linearHeader = new LinearLayout(context);
		return linearHeader;
	}

	private StaggeredGridView lv;
	@Override
	protected final StaggeredGridView createRefreshableView(Context context,
			AttributeSet attrs) {
		lv = new StaggeredGridView(context, attrs);
		// Giving the grid the platform list id lets code that looks views up by android.R.id.list
		// find it.
		lv.setId(android.R.id.list);
		return lv;
	}

	private boolean isSetBackgroud=false;
	
	public void setSetBackgroud(boolean isSetBackgroud) {
		this.isSetBackgroud = isSetBackgroud;
	}

	public void destory() {
		try {
			lv = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
