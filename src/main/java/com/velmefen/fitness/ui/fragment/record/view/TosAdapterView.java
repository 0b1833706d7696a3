/*
 * Holds an adapter and a selected position for subclasses, and reports the selection to a single
 * listener. Subclasses set mAdapter and mSelectedPosition and supply getSelectedView.
 * fireOnSelected then reports either the selected child with its position and id, or "nothing
 * selected" when no child view backs the position.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A ViewGroup whose children come from an Adapter, one of them selected; the selection is reported
 * to an OnItemSelectedListener.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	/** Row id when nothing is selected. */
	public static final long INVALID_ROW_ID = Long.MIN_VALUE;

	protected T mAdapter;
	/**
	 * -1 means no selection. getSelectedItemId turns it, or any position outside the adapter, into
	 * INVALID_ROW_ID.
	 */
	protected int mSelectedPosition = -1;
	private OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context) {
		super(context);
	}

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public T getAdapter() {
		return mAdapter;
	}

	public abstract View getSelectedView();

	public long getSelectedItemId() {
		if (mAdapter == null || mSelectedPosition < 0 || mSelectedPosition >= mAdapter.getCount()) {
			return INVALID_ROW_ID;
		}
		return mAdapter.getItemId(mSelectedPosition);
	}

	/** Tells the listener about the current selection. */
	protected void fireOnSelected() {
		if (mOnItemSelectedListener == null) {
			return;
		}
		View view = getSelectedView();
		// A null view is reported as nothing selected even when the position itself is valid, for
		// example when the selected item has no child built yet.
		if (view != null) {
			mOnItemSelectedListener.onItemSelected(this, view, mSelectedPosition, getSelectedItemId());
		} else {
			mOnItemSelectedListener.onNothingSelected(this);
		}
	}
}
