/*
 * setValue animates the text from 0 up to a value over one second through a ValueAnimator, and
 * setValueWithoutAnimation writes it at once. Both first cancel any running animation, so only one
 * source writes the text.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Shows a number with one decimal and its unit, e.g. "65.5kg"; setValue counts up to the number.
 */
public class MagicTextView extends TextView {

	/**
	 * DecimalFormat rounds half-even by default, so 0.25 shows as 0.2 and 0.75 as 0.8.
	 */
	private static final DecimalFormat FORMAT = new DecimalFormat("0.0");
	private ValueAnimator mAnimator;

	public MagicTextView(Context context) {
		super(context);
	}

	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(double value, final String unit) {
		cancel();
		mAnimator = ValueAnimator.ofFloat(0f, (float) value);
		mAnimator.setDuration(1000);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				show((Float) animation.getAnimatedValue(), unit);
			}
		});
		// Shown before start, so the old text is replaced from the first moment.
		show(0, unit);
		mAnimator.start();
	}

	public void setValueWithoutAnimation(double value, String unit) {
		cancel();
		show(value, unit);
	}

	private void cancel() {
		if (mAnimator != null) {
			mAnimator.cancel();
			// Nulled so that a later cancel does nothing.
			mAnimator = null;
		}
	}

	private void show(double value, String unit) {
		setText(FORMAT.format(value) + unit);
	}
}
