/*
 * Reads and writes typed values in one private SharedPreferences file. The file is always opened
 * through the application context, so any Context works. Writes use commit, which blocks until the
 * value is stored. The boolean methods take the context first, while the others take the key
 * first.
 */
package com.velmefen.seeyou.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写（同一个文件）
 */
public class Pref {

	private static final String PREF_NAME = "seeyou_pref";

	private static SharedPreferences getPref(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPref(context).getBoolean(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		getPref(context).edit().putBoolean(key, value).commit();
	}

	public static String getString(String key, Context context) {
		// A key that was never stored gives null here, and callers such as UtilSaver turn that
		// into an empty string where needed.
		return getPref(context).getString(key, null);
	}

	public static void saveString(String key, String value, Context context) {
		getPref(context).edit().putString(key, value).commit();
	}

	public static int getInt(String key, Context context, int defValue) {
		return getPref(context).getInt(key, defValue);
	}

	public static void saveInt(String key, int value, Context context) {
		getPref(context).edit().putInt(key, value).commit();
	}

	public static long getLong(String key, Context context, long defValue) {
		return getPref(context).getLong(key, defValue);
	}

	public static void saveLong(String key, Context context, long value) {
		getPref(context).edit().putLong(key, value).commit();
	}
}
