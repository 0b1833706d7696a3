/*
 * A horizontal LinearLayout holding a left view and a right view of fixed widths that subclasses
 * provide. The layout starts scrolled by the left width, so only the right view shows. doExpand
 * and doClose animate the scroll offset with a Scroller; computeScroll applies each animation step
 * until it finishes.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A row of a left view (getLeftWidth wide, hidden at first) and a right view (getRightWidth wide).
 * doExpand slides the left view in, doClose slides it out again.
 */
public abstract class LeftScrollerView extends LinearLayout {
	private final Scroller mScroller;

	public LeftScrollerView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		mScroller = new Scroller(context);
		// The widths and views are fetched from the subclass while this constructor runs. They
		// must therefore be available before the subclass's own fields are set.
		addView(getLeftView(), new LinearLayout.LayoutParams(getLeftWidth(), LayoutParams.WRAP_CONTENT));
		addView(getRightView(), new LinearLayout.LayoutParams(getRightWidth(), LayoutParams.WRAP_CONTENT));
		// Scrolling right by the left width pushes the left view off the left edge, leaving the
		// right view in place.
		scrollTo(getLeftWidth(), 0);
	}

	protected abstract android.view.View getLeftView();

	protected abstract android.view.View getRightView();

	protected abstract int getLeftWidth();

	protected abstract int getRightWidth();

	/** Shows the left view over duration ms (0: at once). */
	public void doExpand(int duration) {
		scrollWithin(0, duration);
	}

	/** Hides the left view over duration ms (0: at once). */
	public void doClose(int duration) {
		scrollWithin(getLeftWidth(), duration);
	}

	/**
	 * Scrolls to offset x, either at once or animated over duration ms. x = 0 shows the left view
	 * and x = getLeftWidth() hides it.
	 */
	private void scrollWithin(int x, int duration) {
		// Stops any running animation first, so a new move starts from the current offset and
		// computeScroll does not keep applying the old one.
		mScroller.forceFinished(true);
		if (duration <= 0) {
			scrollTo(x, 0);
		} else {
			// The distance is measured from where the view is now. With a left width of 200,
			// expanding from fully closed gives startScroll(200, 0, -200, 0, duration).
			mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
			invalidate();
		}
	}

	/**
	 * Called during each draw. While the Scroller still has steps left, it applies the current x
	 * and schedules another frame.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
