/*
 * Draws falling circles over the view. A repeating ValueAnimator fires each frame, moves every
 * flake by its speed times the real time elapsed, wraps flakes that fall past the bottom back to
 * the top at a new x, and invalidates so onDraw paints them. The flake list is shared by the
 * animator, the drawing code and the count setters, all on the UI thread.
 */
package com.velmefen.seeyou.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Flakes falling down the view, for the rank screen's celebration. */
public class FlakeView extends View {
	private final List<float[]> mFlakes = new ArrayList<float[]>(); // x, y, speed px/s, radius
	private final Random mRandom = new Random();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0, 1);
	/**
	 * Time of the previous frame. 0 means no frame yet, so the next frame moves nothing instead of
	 * jumping by the whole time since 1970.
	 */
	private long mLastTime;

	public FlakeView(Context context) {
		super(context);
		mPaint.setColor(Color.rgb(255, 210, 90));
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setDuration(1000);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long now = System.currentTimeMillis();
				// For example, a flake at 120 px/s moves 1.92 px on a 16 ms frame. The animator's
				// own 0..1 value is never read; it only provides the frame ticks.
				float secs = mLastTime == 0 ? 0 : (now - mLastTime) / 1000f;
				mLastTime = now;
				for (float[] f : mFlakes) {
					f[1] += f[2] * secs;
					// A flake is recycled only once its top edge, y minus radius, is below the
					// view. It then restarts just above the top, so it slides in instead of
					// popping in.
					if (f[1] - f[3] > getHeight()) {
						f[1] = -f[3];
						f[0] = mRandom.nextFloat() * getWidth();
					}
				}
				invalidate();
			}
		});
		mAnimator.start();
	}

	public void addFlakes(int quantity) {
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < quantity; i++) {
			// The radius runs from 2 to 6 dp and the speed from 50 to 200 dp per second, both
			// scaled by density to pixels.
			float radius = (2 + mRandom.nextFloat() * 4) * density;
			// Math.max keeps x in 0..1 while the width is still 0. The y start is spread up to one
			// view height above the top, so new flakes arrive staggered instead of in a single
			// line.
			mFlakes.add(new float[]{mRandom.nextFloat() * Math.max(1, getWidth()), -radius - mRandom.nextFloat() * getHeight(),
					(50 + mRandom.nextFloat() * 150) * density, radius});
		}
	}

	public int getNumFlakes() {
		return mFlakes.size();
	}

	/**
	 * Shrinking drops the newest flakes from the end of the list. Growing adds fresh ones above
	 * the top.
	 */
	public void setNumFlakes(int quantity) {
		if (quantity < mFlakes.size()) {
			mFlakes.subList(quantity, mFlakes.size()).clear();
		} else {
			addFlakes(quantity - mFlakes.size());
		}
	}

	public void pause() {
		mAnimator.cancel();
	}

	public void resume() {
		// Clears the frame clock so the first frame after a pause moves nothing, instead of moving
		// by the whole paused time.
		mLastTime = 0;
		mAnimator.start();
	}

	/** A new size starts over with eight flakes spread over it. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mFlakes.clear();
		addFlakes(8);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (float[] f : mFlakes) {
			canvas.drawCircle(f[0], f[1], f[3], mPaint);
		}
	}
}
