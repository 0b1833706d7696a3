/*
 * Makes a GridView take the full height of all its rows, so it shows whole inside a scrolling
 * parent.
 */
package com.velmefen.seeyou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView shown whole inside a list row: it measures all its rows. */
public class GridViewExx extends GridView {

	public GridViewExx(Context context) {
		super(context);
	}

	public GridViewExx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size makes GridView measure the height of every row. Shifting
		// right by 2 keeps the value inside MeasureSpec's size bits, which leave the top two bits
		// for the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
