/*
 * Static device helpers for display metrics, device identifiers, build info and the soft keyboard.
 * The identifier getters catch their failures and return an empty string, while getDeviceId falls
 * back to a random UUID. That UUID is generated once and then read back from Pref. getPhoneOnlyKey
 * combines the device id and the MAC address into a single key.
 */
package com.velmefen.seeyou.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.UUID;

/**
 * 设备信息：屏幕尺寸、密度、设备标识、系统版本、软键盘
 */
public class DeviceUtil {

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dip at density 1.5 is 4.5 + 0.5 = 5 px.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getDeviceDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}

	/** 标题栏带波浪装饰时内容的上边距 */
	public static int getMarginTopWithWave(Context context) {
		return dip2px(context, 10);
	}

	/** 标题栏不带波浪装饰时内容的上边距 */
	public static int getMarginTopWithoutWave(Context context) {
		return dip2px(context, 5);
	}

	public static String getDeviceId(Context context) {
		try {
			// ANDROID_ID is used when it is non-empty; when it is empty or the lookup throws, the
			// stored UUID is used instead.
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (!StringUtil.isNull(id)) {
				return id;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getUUID(context);
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a missing permission, gives an empty string, and so does a
			// null result.
			String imei = tm.getImei();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getProvidersIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMac(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Same empty-string result when the Wi-Fi service or its connection info cannot be
			// read.
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 本机唯一标识：首次生成后保存
	 */
	public static String getUUID(Context context) {
		String uuid = Pref.getString("device_uuid", context);
		// The UUID is generated only when nothing is stored under device_uuid; after saving, later
		// calls read it back.
		if (StringUtil.isNull(uuid)) {
			uuid = UUID.randomUUID().toString();
			Pref.saveString("device_uuid", uuid, context);
		}
		return uuid;
	}

	/**
	 * 设备唯一 key：设备号与 mac 的 MD5
	 */
	public static String getPhoneOnlyKey(Context context) {
		// The input joins getDeviceId and getMac, and the MAC part may be an empty string.
		return MD5Utils.convert(getDeviceId(context) + getMac(context));
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getPhoneModel(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getOS() {
		return "android";
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 隐藏软键盘 */
	public static void hidePan(Activity activity) {
		try {
			View view = activity.getCurrentFocus();
			if (view == null) {
				// With nothing focused, the decor view's window token is used, so the keyboard for
				// the whole window is hidden.
				view = activity.getWindow().getDecorView();
			}
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 弹出软键盘 */
	public static void showPan(Activity activity, EditText editText) {
		try {
			// Focus is requested first so the input method has a target to show for.
			editText.requestFocus();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
