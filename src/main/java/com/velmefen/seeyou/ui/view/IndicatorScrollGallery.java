/*
 * Stacks an AutoScrollGallery with a bottom row of dot views and keeps the dots in step with the
 * gallery's selection. setAdapter builds one dot per real item and starts the automatic scrolling.
 * Each selection change relights the dot for the selected item. When the adapter is a
 * CycleAdapter, the counts and positions come from its getRealCount and getRealPosition. destory
 * stops the scrolling.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;

import com.velmefen.seeyou.util.R;

/** An AutoScrollGallery of banners with a row of dots marking the shown one. */
public class IndicatorScrollGallery extends RelativeLayout {
	private final AutoScrollGallery mGallery;
	private final LinearLayout mDots;
	private SpinnerAdapter mAdapter;

	public IndicatorScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGallery = new AutoScrollGallery(context);
		// The gallery is added first and the dot row second, so the dots are drawn over the bottom
		// of the banners.
		addView(mGallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		mDots.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(mDots, lp);
		// Each selection, whether from the user or from automatic scrolling, relights the matching
		// dot.
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				markDot(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public AutoScrollGallery getGallery() {
		return mGallery;
	}

	/**
	 * Replaces the gallery's adapter and rebuilds the dots from scratch, so calling it again does
	 * not pile up old dots. It also starts the automatic scrolling each time.
	 */
	public void setAdapter(SpinnerAdapter adapter) {
		mAdapter = adapter;
		mGallery.setAdapter(adapter);
		mDots.removeAllViews();
		int count = realCount();
		// Each dot is 6 dp square. Its left and right margins are half a dot and its top and
		// bottom margins are a whole dot.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		// The count > 1 test means no dots are made for zero or one item, so a single banner shows
		// no indicator.
		for (int i = 0; i < count && count > 1; i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			mDots.addView(dot, lp);
		}
		// Lights the initial dot right away, without waiting for a selection callback.
		markDot(mGallery.getSelectedItemPosition());
		mGallery.startAutoScroll();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mGallery.setOnItemClickListener(listener);
	}

	/** Stops the automatic scrolling; called when the screen goes away. */
	public void destory() {
		mGallery.stopAutoScroll();
	}

	/**
	 * A plain adapter's count is taken as the item count, and a null adapter counts as 0.
	 */
	private int realCount() {
		if (mAdapter instanceof AutoScrollGallery.CycleAdapter) {
			return ((AutoScrollGallery.CycleAdapter) mAdapter).getRealCount();
		}
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private void markDot(int position) {
		int count = mDots.getChildCount();
		// With no dots, or a negative (invalid) position, there is nothing to mark.
		if (count == 0 || position < 0) {
			return;
		}
		// For a plain adapter the position is reduced modulo the dot count; with 3 dots, position
		// 7 lights dot 1.
		int real = mAdapter instanceof AutoScrollGallery.CycleAdapter
				? ((AutoScrollGallery.CycleAdapter) mAdapter).getRealPosition(position) : position % count;
		for (int i = 0; i < count; i++) {
			((ImageView) mDots.getChildAt(i)).setImageResource(i == real ? R.drawable.banner_dot_up : R.drawable.banner_dot);
		}
	}
}
