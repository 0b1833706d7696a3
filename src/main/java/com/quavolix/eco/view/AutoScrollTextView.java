/*
 * Scrolls its text by setting scrollX a step further on every draw, with onDraw re-posting itself
 * every 16 ms while mScrolling is set. startScroll resets the step and restarts drawing;
 * stopScroll ends the chain and puts the text back in place.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line notice text that runs from right to left and starts over when it has left the view.
 */
public class AutoScrollTextView extends TextView {
	private float mSpeed = 1.0f;
	private float mStep;
	private boolean mScrolling;

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}

	public void setSpeed(float speed) {
		mSpeed = speed;
	}

	public void startScroll() {
		mStep = 0;
		mScrolling = true;
		invalidate();
	}

	public void stopScroll() {
		mScrolling = false;
		setScrollX(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mScrolling) {
			return;
		}
		float textWidth = getPaint().measureText(getText().toString());
		// Starts just off the right edge and wraps once the whole text has passed the left edge.
		setScrollX((int) (mStep - getWidth()));
		mStep += mSpeed;
		// Example: width 300 and text 200 px wide; the step runs 0 to 500, so scrollX goes from
		// -300 (text just right of the view) to 200 (text just past the left edge), then wraps to
		// 0.
		if (mStep > getWidth() + textWidth) {
			mStep = 0;
		}
		postInvalidateDelayed(16);
	}
}
