/*
 * GridView forced to two columns; only the XML-inflation constructor exists, so it must be created
 * from a layout.
 */
package com.velmefen.seeyou.ui.activity.community.block.pulltorefreshview.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The waterfall of a circle page: a two-column grid of topic cards. */
public class StaggeredGridView extends GridView {

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(2);
	}
}
