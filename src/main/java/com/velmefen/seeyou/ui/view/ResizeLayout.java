/*
 * Reports growth and shrinkage of this layout's own height to a listener as the keyboard hiding
 * and showing. It relies only on size changes the window gives the layout, not on any keyboard
 * state.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Layout that tells when the soft keyboard shows or hides, judged by its own height change. */
public class ResizeLayout extends LinearLayout {

	public interface OnKeyboardListener {
		void onKeyboardShow();

		void onKeyboardHide();
	}

	private OnKeyboardListener mListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardListener(OnKeyboardListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skipped cases: the first layout (oldh is 0), any change that also alters the width, such
		// as a rotation, and the case where no listener is set.
		if (mListener == null || oldh == 0 || w != oldw) {
			return;
		}
		// Shorter means the keyboard is shown and taller means it is hidden. A change in width
		// only, or no change at all, reports nothing.
		if (h < oldh) {
			mListener.onKeyboardShow();
		} else if (h > oldh) {
			mListener.onKeyboardHide();
		}
	}
}
