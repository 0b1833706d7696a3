/*
 * Adds no behaviour of its own: both constructors pass straight to GridViewExx, and the
 * AttributeSet one serves XML layouts.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velmefen.seeyou.ui.widget.GridViewExx;

/** The record pages' tag grid: a GridView shown whole (all rows measured) inside a scrolling page. */
public class GridViewEx extends GridViewExx {

	public GridViewEx(Context context) {
		super(context);
	}

	public GridViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
