/*
 * Lets a GridView show header and footer views, each taking a whole row, around the caller's
 * adapter. Every added view goes into a FullWidthLayout holder, which measures itself at the
 * grid's width minus padding. The grid itself only ever receives WrapAdapter. WrapAdapter lays
 * positions out as header rows, then the inner items padded with blank cells to a full row, then
 * footer rows. Column 0 of each fixed row gets the holder and the other columns get invisible
 * placeholders. Inner adapter changes reach the grid through WrapAdapter's observer, and adding or
 * removing a header or footer notifies it directly.
 */
package com.velmefen.seeyou.ui.view.pulltorefreshview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView whose header and footer views each take a whole row: the adapter is wrapped so each
 * of them sits in the first cell of its own row, measured at the grid's full width, with empty
 * cells after it.
 */
public class GridViewWithHeaderAndFooter extends GridView {
	/**
	 * Holds FullWidthLayout holders, not the caller's views; each holder's only child is the view
	 * that was added.
	 */
	private final List<View> headers = new ArrayList<View>();
	private final List<View> footers = new ArrayList<View>();
	/**
	 * The caller's adapter; may be null, and then no item cells are shown.
	 */
	private ListAdapter innerAdapter;
	/**
	 * Created once and reused across setAdapter calls, so its observer can be unregistered from an
	 * old adapter.
	 */
	private final WrapAdapter wrapAdapter = new WrapAdapter();

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		headers.add(wrap(v));
		// Without this notification the grid would keep its old count until the inner adapter
		// changes.
		wrapAdapter.notifyDataSetChanged();
	}

	public void addFooterView(View v) {
		footers.add(wrap(v));
		wrapAdapter.notifyDataSetChanged();
	}

	public boolean removeHeaderView(View v) {
		return remove(headers, v);
	}

	public boolean removeFooterView(View v) {
		return remove(footers, v);
	}

	/**
	 * Matches on the holder's child, since the lists store holders. It returns right after
	 * removing, so the loop never continues over a modified list. removeAllViews frees the
	 * caller's view so it can be added to another parent.
	 */
	private boolean remove(List<View> list, View v) {
		for (View holder : list) {
			if (((ViewGroup) holder).getChildAt(0) == v) {
				((ViewGroup) holder).removeAllViews();
				list.remove(holder);
				wrapAdapter.notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}

	private View wrap(View v) {
		// A view that already has a parent cannot be added again, so it is first detached from
		// wherever it is.
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		FullWidthLayout holder = new FullWidthLayout(getContext());
		holder.addView(v);
		return holder;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detaches the old adapter so its later changes no longer refresh this grid.
		if (innerAdapter != null) {
			innerAdapter.unregisterDataSetObserver(wrapAdapter.observer);
		}
		innerAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(wrapAdapter.observer);
		}
		// The grid always gets the wrap adapter, even for a null adapter, so headers and footers
		// still show.
		super.setAdapter(wrapAdapter);
	}

	private int columns() {
		// Clamped to at least 1 so the row maths below never divides by zero or by a negative
		// count.
		return Math.max(1, getNumColumns());
	}

	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Before the grid has been measured the width is not positive, and the holder keeps
			// the spec it was given.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - horizontalPadding();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private int horizontalPadding() {
		return getPaddingLeft() + getPaddingRight();
	}

	private class WrapAdapter extends BaseAdapter {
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

		private int innerCount() {
			return innerAdapter == null ? 0 : innerAdapter.getCount();
		}

		/** Cells of the inner items, padded to whole rows. */
		private int innerCells() {
			int n = innerCount();
			// Rounds up to whole rows: 7 items in 3 columns give (7 + 2) / 3 * 3 = 9 cells, two of
			// them blank.
			return (n + columns() - 1) / columns() * columns();
		}

		@Override
		public int getCount() {
			// Each header and footer takes a full row: with 1 header, 1 footer, 3 columns and 7
			// items this is 2 * 3 + 9 = 15.
			return (headers.size() + footers.size()) * columns() + innerCells();
		}

		@Override
		public Object getItem(int position) {
			// Shifts past the header rows; it is negative for header cells and at least
			// innerCount() for fillers and footers, and both map to null.
			int p = position - headers.size() * columns();
			return p >= 0 && p < innerCount() ? innerAdapter.getItem(p) : null;
		}

		@Override
		public long getItemId(int position) {
			int p = position - headers.size() * columns();
			return p >= 0 && p < innerCount() ? innerAdapter.getItemId(p) : -1;
		}

		@Override
		public boolean isEnabled(int position) {
			int p = position - headers.size() * columns();
			return p >= 0 && p < innerCount() && innerAdapter.isEnabled(p);
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header, filler and footer cells are never enabled, so not all items are.
			return false;
		}

		@Override
		public int getViewTypeCount() {
			return (innerAdapter == null ? 1 : innerAdapter.getViewTypeCount()) + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int p = position - headers.size() * columns();
			if (p >= 0 && p < innerCount()) {
				return innerAdapter.getItemViewType(p);
			}
			// Ignored types are not recycled, so a holder or placeholder is never handed to the
			// inner adapter as convertView.
			return AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int cols = columns();
			int headerCells = headers.size() * cols;
			if (position < headerCells) {
				// With 3 columns, position 4 is row 4 / 3 = 1 (the second header) and column 4 % 3
				// = 1, so it gets a placeholder.
				return fixedCell(headers.get(position / cols), position % cols, parent);
			}
			int p = position - headerCells;
			if (p < innerCount()) {
				return innerAdapter.getView(p, convertView, parent);
			}
			if (p < innerCells()) {
				// Blank filler that completes the last item row.
				return new View(parent.getContext());
			}
			// From here p counts cells from the first footer row.
			p -= innerCells();
			return fixedCell(footers.get(p / cols), p % cols, parent);
		}

		/**
		 * Column 0 returns the shared holder itself. The other columns get an invisible view whose
		 * minimum height is the holder's current height, which is 0 until the holder has been laid
		 * out.
		 */
		private View fixedCell(View holder, int column, ViewGroup parent) {
			if (column == 0) {
				return holder;
			}
			View placeholder = new View(parent.getContext());
			placeholder.setVisibility(View.INVISIBLE);
			placeholder.setMinimumHeight(holder.getHeight());
			return placeholder;
		}
	}
}
