/*
 * Declares two empty-view setters: implementations send setEmptyView to the pull-to-refresh
 * wrapper and let setEmptyViewInternal reach the AdapterView's own setter.
 */
package com.velmefen.seeyou.ui.view.pulltorefreshview;

import android.view.View;

/** Lets PullToRefreshAdapterViewBase hand the empty view to the list's own AdapterView setter. */
public interface EmptyViewMethodAccessor {
	void setEmptyViewInternal(View emptyView);

	void setEmptyView(View emptyView);
}
