/*
 * Draws a pill-shaped on/off switch and flips it on each tap. The view registers itself as its own
 * click listener, so a later setOnClickListener by a caller would replace the flipping. State
 * changes from a tap go to the onCheckListener; setCheckWithoutNotify changes the state silently.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An on/off switch: a tap flips it and tells the listener. */
public class SwitchNewButton extends View implements View.OnClickListener {

	public interface onCheckListener {
		void onCheck(boolean bCheck);
	}

	private boolean mChecked;
	private onCheckListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SwitchNewButton(Context context) {
		this(context, null);
	}

	public SwitchNewButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOnCheckListener(onCheckListener listener) {
		mListener = listener;
	}

	/** Sets the state without telling the listener. */
	public void setCheckWithoutNotify(boolean checked) {
		// Use this to show a stored value without firing the listener, which would otherwise
		// report a change the user did not make.
		mChecked = checked;
		invalidate();
	}

	@Override
	public void onClick(View v) {
		// The state flips first, so the listener receives the new value.
		mChecked = !mChecked;
		invalidate();
		if (mListener != null) {
			mListener.onCheck(mChecked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// Defaults to 52 by 30 dp. resolveSize keeps that when the parent allows it and otherwise
		// takes the parent's exact or maximum size.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The corner radius is half the height, which makes the ends fully round. For a 30 px
		// height, r is 15.
		float h = getHeight(), w = getWidth(), r = h / 2;
		mRect.set(0, 0, w, h);
		mPaint.setColor(mChecked ? Color.rgb(255, 92, 138) : Color.rgb(210, 210, 210));
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob sits at the right end when on and at the left end when off. It is 2 px smaller
		// in radius than the pill, so a rim of the pill colour stays visible around it.
		canvas.drawCircle(mChecked ? w - r : r, r, r - 2, mPaint);
	}
}
