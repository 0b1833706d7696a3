/*
 * Adds nothing to TosGallery; the AttributeSet constructor lets layouts declare it.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontal date wheel of the achievements screen.
 */
public class LandscapeView extends TosGallery {

	public LandscapeView(Context context) {
		super(context);
	}

	public LandscapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
