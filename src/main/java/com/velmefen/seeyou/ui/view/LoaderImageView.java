/*
 * An ImageView that adds no behaviour of its own. Both constructors pass straight through to
 * ImageView, so it lays out and draws like one.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The ImageView that ImageLoader fills with network pictures. */
public class LoaderImageView extends ImageView {

	public LoaderImageView(Context context) {
		super(context);
	}

	public LoaderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
