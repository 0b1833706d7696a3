/*
 * Holds an Activity and a timeline flag that defaults to false; only this package can construct
 * it.
 */
package com.velmefen.seeyou.ui.activity.share;

import android.app.Activity;

public class WebChatHelper {
	private Activity mContext;
	static WebChatHelper helper;
	public boolean isWXSceneTimeline = false;

	WebChatHelper(Activity context) {
		this.mContext = context;
	}

}
