/*
 * Drags feed moveBy directly, while flings, taps and releases pick a target offset for scrollTo,
 * whose Scroller is stepped into moveBy once per frame by mFlingRunnable. moveBy folds whole item
 * extents of mOffset into a new selected position. setSelectedPositionInt wraps or clamps that
 * position and rebuilds the children through populate, which reuses views and places them with
 * positionChildren. When an animation ends, onFinishedMovement zeroes mOffset and may call the
 * end-of-fling listener.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery that keeps its selected item in the middle: ITEM_COUNT items share the length, the
 * others slide in while the user drags or flings, and it always comes to rest on a whole item. Each
 * child's tag is its index among the children, so a listener can style the selected item's
 * neighbours through getChildAt(tag +- n).
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;
	private static final int ITEM_COUNT = 5;
	private static final int FRAME_MS = 16;

	private int mOrientation = HORIZONTAL;
	private boolean mScrollCycle = true;
	private float mUnselectedAlpha = 1f;
	/** How far the selected item's centre is moved from the middle, in pixels. */
	private float mOffset;
	/**
	 * Set by a drag, fling or tap. onEndFling is reported only while it is set, so a release with
	 * no movement settles silently.
	 */
	private boolean bMoved;
	private OnEndFlingListener mOnEndFlingListener;

	/** Adapter position of each child, in child order. */
	private final List<Integer> mChildPositions = new ArrayList<Integer>();
	private final List<View> mScrap = new ArrayList<View>();
	private final GestureDetector mGestureDetector;
	private final Scroller mScroller;
	private int mLastScrollerValue;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A data change moves all children to the scrap and rebuilds around the selection; a
			// -1 selection is raised to 0 and then clamped or wrapped to the new count.
			clearChildren();
			setSelectedPositionInt(Math.max(mSelectedPosition, 0));
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			boolean more = mScroller.computeScrollOffset();
			int value = mScroller.getCurrX();
			// Only the change since the last frame is applied, so the total movement equals the
			// scrolled distance; for example, x values 40, 75, 100 move the items by 40, 35, 25.
			moveBy(value - mLastScrollerValue);
			mLastScrollerValue = value;
			if (more && !mScroller.isFinished()) {
				postDelayed(this, FRAME_MS);
			} else {
				onFinishedMovement();
			}
		}
	};

	public interface OnEndFlingListener {
		void onEndFling(TosGallery view);
	}

	public TosGallery(Context context) {
		this(context, null);
	}

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// onDown must return true for the detector to deliver the later scroll and fling
				// events.
				stopFling();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				bMoved = true;
				// The detector's dx is the previous position minus the current one, hence the
				// minus: a finger moving right moves the items right.
				moveBy(-(isHorizontal() ? dx : dy));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				bMoved = true;
				float distance = (isHorizontal() ? vx : vy) / 4;
				int extent = itemExtent();
				// A quarter of the velocity is added and the sum rounded to whole extents, so the
				// gallery rests on an item; for example, mOffset 20, vx 1000 and extent 100 give
				// 270, rounded to 300.
				scrollTo(Math.round((mOffset + distance) / extent) * extent);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					float p = isHorizontal() ? e.getX() : e.getY();
					int start = isHorizontal() ? child.getLeft() : child.getTop();
					int end = isHorizontal() ? child.getRight() : child.getBottom();
					if (p >= start && p < end) {
						bMoved = true;
						// Brings the tapped child's centre to the middle. With width 500, mOffset
						// 0 and a child spanning 300..400, the target is -100, which selects the
						// next item.
						scrollTo(mOffset + length() / 2f - (start + end) / 2f);
						return true;
					}
				}
				return false;
			}
		});
	}

	public void setOnEndFlingListener(OnEndFlingListener listener) {
		mOnEndFlingListener = listener;
	}

	public void setScrollCycle(boolean scrollCycle) {
		mScrollCycle = scrollCycle;
	}

	public void setUnselectedAlpha(float alpha) {
		mUnselectedAlpha = alpha;
		positionChildren();
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
		requestLayout();
	}

	public void setAdapter(SpinnerAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// clearChildren puts the old adapter's views into the scrap, and the scrap is then emptied
		// so those views are never handed to the new adapter.
		clearChildren();
		mScrap.clear();
		setSelectedPositionInt(0);
	}

	/** Puts position in the middle at once; animate is accepted for the callers' sake. */
	public void setSelection(int position, boolean animate) {
		stopFling();
		// The offset is dropped so the position sits exactly in the middle; the listener hears
		// only of a real change after clamping or wrapping.
		mOffset = 0;
		if (setSelectedPositionInt(position)) {
			fireOnSelected();
		}
	}

	@Override
	public View getSelectedView() {
		int index = mChildPositions.indexOf(mSelectedPosition);
		return index < 0 ? null : getChildAt(index);
	}

	private int count() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private boolean isHorizontal() {
		return mOrientation != VERTICAL;
	}

	private int length() {
		return isHorizontal() ? getWidth() : getHeight();
	}

	private int itemExtent() {
		// At least 1, so divisions by it never divide by zero before the view has a size.
		return Math.max(1, length() / ITEM_COUNT);
	}

	/** Selects position (kept inside the data) and builds the children; true if it changed. */
	private boolean setSelectedPositionInt(int position) {
		int old = mSelectedPosition;
		int n = count();
		if (n == 0) {
			mSelectedPosition = -1;
		} else if (mScrollCycle) {
			// Wraps both ways: with 7 items, -1 becomes 6 and 8 becomes 1.
			mSelectedPosition = ((position % n) + n) % n;
		} else {
			mSelectedPosition = Math.max(0, Math.min(position, n - 1));
		}
		populate();
		return old != mSelectedPosition;
	}

	private void clearChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			mScrap.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		mChildPositions.clear();
	}

	/** Makes the children for the items that show around the selection, reusing those it has. */
	private void populate() {
		int n = count();
		SparseArray<View> old = new SparseArray<View>();
		for (int i = 0; i < getChildCount(); i++) {
			// Current children are keyed by adapter position, so a child still in view keeps its
			// view without a new getView call.
			old.put(mChildPositions.get(i), getChildAt(i));
		}
		removeAllViewsInLayout();
		mChildPositions.clear();
		if (n > 0) {
			int extent = itemExtent();
			// Items needed on each side are half the length less half an item, plus the offset on
			// the side it opens. With length 500, extent 100 and mOffset 30, this gives before 3
			// and after 2.
			int before = length() == 0 ? 0 : (int) Math.ceil((length() / 2f - extent / 2f + Math.max(mOffset, 0)) / extent);
			int after = length() == 0 ? 0 : (int) Math.ceil((length() / 2f - extent / 2f + Math.max(-mOffset, 0)) / extent);
			if (mScrollCycle) {
				// Cycling caps the window at n items so no position is built twice; with n 4 this
				// allows before 1 and after 2.
				before = Math.min(before, (n - 1) / 2);
				after = Math.min(after, n - 1 - before);
			}
			for (int i = -before; i <= after; i++) {
				int position = mSelectedPosition + i;
				if (mScrollCycle) {
					position = ((position % n) + n) % n;
					if (mChildPositions.contains(position)) {
						continue;
					}
				} else if (position < 0 || position >= n) {
					continue;
				}
				View child = old.get(position);
				old.remove(position);
				if (child == null) {
					child = mAdapter.getView(position, mScrap.isEmpty() ? null : mScrap.remove(0), this);
				}
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp == null ? generateDefaultLayoutParams() : lp, true);
				child.setTag(getChildCount() - 1);
				mChildPositions.add(position);
			}
		}
		for (int i = 0; i < old.size(); i++) {
			mScrap.add(old.valueAt(i));
		}
		positionChildren();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The length axis keeps the given size. A cross axis that is not exact is sized to the
		// largest child, measured without limits.
		if (MeasureSpec.getMode(isHorizontal() ? heightMeasureSpec : widthMeasureSpec) != MeasureSpec.EXACTLY) {
			int cross = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				cross = Math.max(cross, isHorizontal() ? child.getMeasuredHeight() : child.getMeasuredWidth());
			}
			if (isHorizontal()) {
				height = resolveSize(cross, heightMeasureSpec);
			} else {
				width = resolveSize(cross, widthMeasureSpec);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// A size change alters the extent and how many items fit, so the children are rebuilt
		// rather than only moved.
		if (changed) {
			populate();
		} else {
			positionChildren();
		}
	}

	/** Lays the children out one extent apart around the selected one, which sits at the middle plus mOffset. */
	private void positionChildren() {
		int extent = itemExtent();
		int index = mChildPositions.indexOf(mSelectedPosition);
		int cross = isHorizontal() ? getHeight() : getWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child is placed by its index distance from the selected child. With length 500,
			// extent 100, mOffset -20 and the selected child at index 2, child 3 starts at 250 -
			// 20 - 50 + 100 = 280.
			int start = Math.round(length() / 2f + mOffset - extent / 2f + (i - index) * extent);
			int along = MeasureSpec.makeMeasureSpec(extent, MeasureSpec.EXACTLY);
			int across = MeasureSpec.makeMeasureSpec(cross, MeasureSpec.EXACTLY);
			if (isHorizontal()) {
				child.measure(along, across);
				child.layout(start, 0, start + extent, cross);
			} else {
				child.measure(across, along);
				child.layout(0, start, cross, start + extent);
			}
			child.setAlpha(i == index ? 1f : mUnselectedAlpha);
		}
	}

	/** Moves the items by delta pixels, selecting the one that comes to the middle. */
	private void moveBy(float delta) {
		int n = count();
		if (n == 0) {
			return;
		}
		int extent = itemExtent();
		mOffset += delta;
		int selected = mSelectedPosition;
		// Each time the offset passes half an extent, the selection steps by one and an extent is
		// taken off, so the offset stays within half an extent. For example, extent 100 and offset
		// 130 give selected - 1 and offset 30.
		while (mOffset > extent / 2f && (mScrollCycle || selected > 0)) {
			selected--;
			mOffset -= extent;
		}
		while (mOffset < -extent / 2f && (mScrollCycle || selected < n - 1)) {
			selected++;
			mOffset += extent;
		}
		// At an end without cycling, the first item cannot move right of the middle and the last
		// cannot move left of it.
		if (!mScrollCycle) {
			if (selected == 0) {
				mOffset = Math.min(mOffset, 0);
			}
			if (selected == n - 1) {
				mOffset = Math.max(mOffset, 0);
			}
		}
		if (setSelectedPositionInt(selected)) {
			fireOnSelected();
		}
	}

	/** Animates the items so that mOffset ends at target. */
	private void scrollTo(float target) {
		stopFling();
		mLastScrollerValue = 0;
		mScroller.startScroll(0, 0, Math.round(target - mOffset), 0, 300);
		post(mFlingRunnable);
	}

	private void stopFling() {
		removeCallbacks(mFlingRunnable);
		mScroller.forceFinished(true);
	}

	private void onFinishedMovement() {
		// Leftovers from rounding are dropped so the selected item rests exactly in the middle.
		if (mOffset != 0) {
			mOffset = 0;
			positionChildren();
		}
		if (bMoved) {
			bMoved = false;
			if (mOnEndFlingListener != null) {
				mOnEndFlingListener.onEndFling(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = mGestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// A release with no animation running, as after a plain drag, settles back to offset 0; a
		// fling or tap has already started its own animation.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
			scrollTo(0);
		}
		return handled;
	}
}
