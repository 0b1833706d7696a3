/*
 * Clips an ImageView's drawing to an oval or to a rounded rectangle covering the whole view.
 * Setting either option redraws the view. With neither set, it draws like a plain ImageView.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView clipped to rounded corners, or to an oval. */
public class RoundedImageView extends ImageView {
	private float mCornerRadius;
	private boolean mOval;
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCornerRadius(float radius) {
		mCornerRadius = radius;
		invalidate();
	}

	public void setOval(boolean oval) {
		mOval = oval;
		invalidate();
	}

	/**
	 * Only the image that super.onDraw draws is clipped. The view's background is drawn before
	 * onDraw and keeps its own shape.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (mOval || mCornerRadius > 0) {
			mRect.set(0, 0, getWidth(), getHeight());
			mPath.reset();
			// When both options are set, the oval takes precedence over the corner radius.
			if (mOval) {
				mPath.addOval(mRect, Path.Direction.CW);
			} else {
				mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
			}
			// save and restore limit the clip to this image, so the canvas reaches later drawing
			// unclipped.
			canvas.save();
			canvas.clipPath(mPath);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
