/*
 * Puts an InternalListView under the pull-to-refresh layout. Empty-view calls made on the list go
 * to the wrapper, which can reach ListView's own setter through setEmptyViewInternal.
 * recycleBitmap walks the list's current child views and recycles their bitmaps.
 */
package com.velmefen.seeyou.ui.view.pulltorefreshview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.velmefen.seeyou.ui.activity.community.block.pulltorefreshview.PullToRefreshAdapterViewBase;

/** Pull-to-refresh around a ListView. */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, int mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// The cast holds because createRefreshableView always builds an InternalListView, whose
		// public override exposes the protected View method.
		return ((InternalListView) getRefreshableView()).getContextMenuInfo();
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	/** Frees the bitmaps shown by the list's rows; called when the screen goes away. */
	public void recycleBitmap() {
		recycle(getRefreshableView());
	}

	/**
	 * Walks the view tree depth first. Each ImageView's drawable is cleared before its bitmap is
	 * recycled, so the view will not draw a recycled bitmap. Only BitmapDrawables with a bitmap
	 * are recycled, and other drawables are just detached.
	 */
	private static void recycle(View view) {
		if (view instanceof ImageView) {
			Drawable d = ((ImageView) view).getDrawable();
			((ImageView) view).setImageDrawable(null);
			if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
				((BitmapDrawable) d).getBitmap().recycle();
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				recycle(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * setEmptyView is redirected to the outer wrapper, and setEmptyViewInternal is the only path
	 * to ListView's own setter.
	 */
	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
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
