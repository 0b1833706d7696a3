/*
 * Forwards each onScrollChanged to one optional ScrollInterface after the WebView has handled it;
 * setting a listener replaces the previous one, and null turns forwarding off.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scroll changes, so a page can fade its title bar as it scrolls.
 */
public class CustomWebView extends WebView {

	public interface ScrollInterface {
		/**
		 * l and t are the new horizontal and vertical scroll offsets, oldl and oldt the previous
		 * ones.
		 */
		void onWebScrollChanged(int l, int t, int oldl, int oldt);
	}

	private ScrollInterface mScrollInterface;

	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCustomScrollChangeListener(ScrollInterface scrollInterface) {
		mScrollInterface = scrollInterface;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollInterface != null) {
			mScrollInterface.onWebScrollChanged(l, t, oldl, oldt);
		}
	}
}
