/*
 * Reads the channel name from the app manifest's meta-data and falls back to the given default
 * when it is absent.
 */
package com.velmefen.seeyou.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The distribution channel, read from the manifest's UMENG_CHANNEL meta-data. */
public class ChannelUtil {

	public static String getChannel(Context context, String defaultChannel) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				// valueOf covers non-string values, since a numeric meta-data value is read as a
				// number.
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached when there is no meta-data, no such key, or the package lookup fails.
		return defaultChannel;
	}
}
