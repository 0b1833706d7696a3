/*
 * Adds nothing to HorizontalScrollView; it gives layouts a class of their own to name. The
 * AttributeSet constructor is the one that XML inflation calls.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** The scroll row HorizontalScrollViewManager fills and scrolls. */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
