/*
 * A static store shared by the util layer. App-wide settings (platform, product id, client string,
 * socket device type and third-party keys) live in memory and must be set at startup. Per-user
 * values go through Pref under keys prefixed util_, so they survive restarts. HttpBase reads the
 * user token, virtual token and client string from here on every request, and integer getters
 * default to 0.
 */
package com.velmefen.seeyou.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * util 层共用的数据：应用设置（平台、渠道、第三方 key）放在内存，用户数据存在 Pref。
 */
public class UtilSaver {

	/**
	 * Must be set before isAppUIVisible is called. While it is null, that method fails inside its
	 * try and reports false.
	 */
	private static Context mContext;
	/**
	 * These defaults hold until the matching setter runs, and the string settings start as empty
	 * strings rather than null.
	 */
	private static String mPlatForm = "android";
	private static String mPlatFormAppId = "";
	private static int mTcpDeviceType;
	/**
	 * HttpBase sends this value as the myclient header on every request of its own.
	 */
	private static String mMyClient = "";
	private static int mUploadImageWay;

	private static String SINA_APPKEY = "";
	private static String SINA_SECRET = "";
	private static String SINA_REDIRECT_URL = "";
	private static String SINA_SCOPE = "";
	private static String WX_APP_ID = "";
	private static String WX_APP_SECRET = "";
	private static String WX_EXTRA = "";
	private static String QZONE_CLIENT_ID = "";
	private static String QZONE_SECRET = "";
	private static String QZONE_REDIRECT_URL = "";
	private static String QZONE_SCOPE = "";
	private static String TAOBAO_ID = "";

	public static void setContext(Context context) {
		mContext = context;
	}

	public static Context getContext() {
		return mContext;
	}

	public static void setPlatForm(String platForm) {
		mPlatForm = platForm;
	}


	/** 产品 id："1"、"4" 等 */
	public static void setPlatFormAppId(String appId) {
		mPlatFormAppId = appId;
	}

	public static String getPlatFormAppId() {
		return mPlatFormAppId;
	}

	public static void setTcpDeviceType(int type) {
		mTcpDeviceType = type;
	}

	public static int getTcpDeviceType() {
		return mTcpDeviceType;
	}

	public static void setMyClient(String myClient) {
		mMyClient = myClient;
	}

	public static String getMyClient() {
		return mMyClient;
	}

	public static void setUploadImageWay(int way) {
		mUploadImageWay = way;
	}


	/**
	 * All four values are stored at once, but only the app key has a getter here.
	 */
	public static void setSINA_PARAMS(String appKey, String secret, String redirectUrl, String scope) {
		SINA_APPKEY = appKey;
		SINA_SECRET = secret;
		SINA_REDIRECT_URL = redirectUrl;
		SINA_SCOPE = scope;
	}

	public static String getSINA_APPKEY() {
		return SINA_APPKEY;
	}

	public static void setWX_PARAMS(String appId, String secret, String extra) {
		WX_APP_ID = appId;
		WX_APP_SECRET = secret;
		WX_EXTRA = extra;
	}

	public static String getWX_APP_ID() {
		return WX_APP_ID;
	}

	public static String getWX_APP_SECRET() {
		return WX_APP_SECRET;
	}

	public void setQZONE_PARAMS(String clientId, String secret, String redirectUrl, String scope) {
		QZONE_CLIENT_ID = clientId;
		QZONE_SECRET = secret;
		QZONE_REDIRECT_URL = redirectUrl;
		QZONE_SCOPE = scope;
	}

	public static String getQZONE_CLIENT_ID() {
		return QZONE_CLIENT_ID;
	}

	public static String getQZONE_SECRET() {
		return QZONE_SECRET;
	}

	public static String getTaobaoId() {
		return TAOBAO_ID;
	}

	// ---------------- 用户数据 ----------------

	public static void saveUserId(Context context, int userId) {
		Pref.saveInt("util_user_id", userId, context);
	}

	/**
	 * Both ids read 0 when never saved, and BaseDatabase.getTokenTableKey treats any id of 0 or
	 * less as no user.
	 */
	public static int getUserId(Context context) {
		return Pref.getInt("util_user_id", context, 0);
	}

	public static void saveUserVirtualId(Context context, int virtualId) {
		Pref.saveInt("util_user_virtual_id", virtualId, context);
	}

	public static int getUserVirtualId(Context context) {
		return Pref.getInt("util_user_virtual_id", context, 0);
	}

	public static void saveUserToken(Context context, String token) {
		// HttpBase adds this token as the Authorization header unless StringUtil.isNull reports it
		// empty.
		Pref.saveString("util_user_token", token, context);
	}

	public static String getUserToken(Context context) {
		return Pref.getString("util_user_token", context);
	}

	public static void saveUserVirtualToken(Context context, String token) {
		// HttpBase sends this separately as Authorization-Virtual, so a user token and a virtual
		// token can travel on the same request.
		Pref.saveString("util_user_virtual_token", token, context);
	}

	public static String getUserVirtualToken(Context context) {
		return Pref.getString("util_user_virtual_token", context);
	}

	public static void saveUserCircleNickName(Context context, String nickName) {
		Pref.saveString("util_user_circle_nickname", nickName, context);
	}

	public static String getUserCircleNickName(Context context) {
		return Pref.getString("util_user_circle_nickname", context);
	}

	/** 用户身份（模式） */
	public static void saveUserIdentify(Context context, int identify) {
		Pref.saveInt("util_user_identify", identify, context);
	}

	public static int getUserIdentify(Context context) {
		return Pref.getInt("util_user_identify", context, 0);
	}

	public static void saveTbUserId(Context context, String tbUserId) {
		Pref.saveString("util_tb_user_id", tbUserId, context);
	}

	public static String getTbUserId(Context context) {
		// Unlike the token getters, these return an empty string instead of null when the key was
		// never stored.
		String id = Pref.getString("util_tb_user_id", context);
		return id == null ? "" : id;
	}

	/** 宝宝出生日期（yyyy-MM-dd），未设置时为空串 */
	public static String getBabyoutDateString(Context context) {
		String date = Pref.getString("util_babyout_date", context);
		return date == null ? "" : date;
	}

	/** 预产期（yyyy-MM-dd），未设置时为空串 */
	public static String getPregnancyYuchanTimeString(Context context) {
		String date = Pref.getString("util_yuchan_date", context);
		return date == null ? "" : date;
	}

	public static void setUnreadCount(Context context, int count) {
		Pref.saveInt("util_unread_count", count, context);
	}

	public static void setThumbMode(Context context, boolean thumbMode) {
		Pref.saveBoolean(context, "util_thumb_mode", thumbMode);
	}

	// ---------------- 密码锁 ----------------

	public static void setPasswords(Context context, String password) {
		Pref.saveString("util_passwords", password, context);
	}

	public static boolean isPasswordEmpty(Context context) {
		// True when no password was saved or StringUtil.isNull rejects the saved one. Putting a
		// null string removes the key in SharedPreferences, so setPasswords(null) also reads as
		// empty.
		return StringUtil.isNull(Pref.getString("util_passwords", context));
	}

	public static void setShowPswdPage(Context context, boolean show) {
		Pref.saveBoolean(context, "util_show_pswd_page", show);
	}

	public static boolean isShowPasswordPage(Context context) {
		// Defaults to false, so the password page stays off until it is explicitly enabled.
		return Pref.getBoolean(context, "util_show_pswd_page", false);
	}

	// ---------------- 皮肤 ----------------

	public static void saveSkinApkName(Context context, String apk) {
		Pref.saveString("util_skin_apk", apk, context);
	}

	public static void saveNightSkinApkName(Context context, String apk) {
		Pref.saveString("util_night_skin_apk", apk, context);
	}

	public static void saveSkinName(Context context, String name) {
		Pref.saveString("util_skin_name", name, context);
	}

	public static void saveSkinNightName(Context context, String name) {
		Pref.saveString("util_skin_night_name", name, context);
	}

	public static void saveSkinPackageName(Context context, String packageName) {
		Pref.saveString("util_skin_package", packageName, context);
	}

	public static String getSkinPackageName(Context context) {
		String name = Pref.getString("util_skin_package", context);
		return name == null ? "" : name;
	}

	public static void setIsNightMode(Context context, boolean night) {
		Pref.saveBoolean(context, "util_night_mode", night);
	}

	public static boolean getIsNightMode(Context context) {
		return Pref.getBoolean(context, "util_night_mode", false);
	}

	// ---------------- 前后台 ----------------

	/** 本应用是否有界面在前台 */
	public static boolean isAppUIVisible() {
		try {
			// Finds this app's process by package name in the running list. A null list, or a
			// process that is absent from it, gives false.
			ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
			if (list != null) {
				for (ActivityManager.RunningAppProcessInfo info : list) {
					if (info.processName.equals(mContext.getPackageName())) {
						// Only IMPORTANCE_FOREGROUND counts; a merely visible process has a
						// different importance value and reads as not visible.
						return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isIsAppInBackgroud() {
		// This is a plain negation, so any failure in isAppUIVisible, including an unset context,
		// reads as being in the background.
		return !isAppUIVisible();
	}
}
