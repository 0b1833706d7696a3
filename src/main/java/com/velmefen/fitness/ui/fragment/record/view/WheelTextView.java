/*
 * A plain TextView subclass that adds no behaviour; it only gives wheel items their own type.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text item of a TosGallery wheel.
 */
public class WheelTextView extends TextView {

	public WheelTextView(Context context) {
		super(context);
	}

	public WheelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
