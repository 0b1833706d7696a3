/*
 * Receives a scrolled view together with its new and old horizontal and vertical scroll offsets.
 */
package com.velmefen.seeyou.ui.view.pulltorefreshview;

import android.view.View;

/** Told each time the watched view scrolls. */
public interface IScrollerListener {
	void onScrollChanged(View scrollView, int l, int t, int oldl, int oldt);
}
