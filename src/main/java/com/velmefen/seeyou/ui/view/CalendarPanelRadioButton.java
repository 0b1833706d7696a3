/*
 * A TextView that calls its OnButtonClickListener as soon as a finger goes down, then lets
 * TextView handle the event as usual.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.util.Use;

public class CalendarPanelRadioButton extends TextView {

	private final String TAG = "CalendarPanelLinearLayout";

	public CalendarPanelRadioButton(Context context) {
		super(context);
	}

	public CalendarPanelRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Because this fires on ACTION_DOWN, a press that is later cancelled or dragged away still
		// counts as a click.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Use.trace(TAG, "收到按下事件");
			if (mListener != null) {
				mListener.onClick(this);
			}
		}

		return super.onTouchEvent(event);
	}

	private OnButtonClickListener mListener;

	public void setOnRadioButtonClickListener(OnButtonClickListener listener) {
		mListener = listener;
	}

	public interface OnButtonClickListener {
		public void onClick(View view);
	}

}
