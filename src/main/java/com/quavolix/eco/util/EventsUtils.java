/*
 * Shared lazily created instance that passes event counts straight on to YouMentEventUtils. FROM
 * and NOTHING are fixed int values kept here.
 */
package com.quavolix.eco.util;

import android.content.Context;

import com.velmefen.seeyou.util_seeyou.YouMentEventUtils;

public class EventsUtils {

	public static final int FROM = -323;
	public static final int NOTHING = -334;
	private static EventsUtils mInstance;
	
	

	public static EventsUtils getInstance() {
		if (mInstance == null) {
			mInstance = new EventsUtils();
		}
		return mInstance;
	}

	/**
	 * All four arguments are forwarded unchanged.
	 */
	public void countEvent(Context context, String tag, int Model, String keyValue) {
		YouMentEventUtils.getInstance().countEvent(context, tag, Model, keyValue);
	}
	
}
