/*
 * Collects the screen path, channel, OS, carrier, network type, model, OS version, app version and
 * device identifiers into one JSON object and returns it Base64-encoded. getSource supplies the
 * screen path.
 */
package com.velmefen.seeyou.util;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class TongjiUtil {
	public static String getTongjinInfo(Context mContext) {
		try {
			String soruce = getSource();//来源
			String channelid = Use.getUmengChannel(mContext);//渠道
			String os = DeviceUtil.getOS();//os
			String ot = NetWorkUtil.getOperatorName(mContext);//ot
			int apn = NetWorkUtil.getNetType(mContext);
			String ua = DeviceUtil.getPhoneModel();
			String osversion = DeviceUtil.getSystemVersion();
			String v = Use.getVersionNameForLocal(mContext);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("source", soruce);
			jsonObject.put("channelid", channelid);
			jsonObject.put("os", os);
			jsonObject.put("ot", ot);
			// The network type is an int and is stored as a string value.
			jsonObject.put("apn", apn + "");
			jsonObject.put("ua", ua);
			jsonObject.put("osversion", osversion);
			jsonObject.put("v", v);
			jsonObject.put("mac", DeviceUtil.getMac(mContext));
			jsonObject.put("imei", DeviceUtil.getImei(mContext));
			jsonObject.put("openudid", DeviceUtil.getUUID(mContext));
			String IMSI = DeviceUtil.getProvidersIMSI(mContext);
			// imsi is added only when StringUtil.isNull rejects it as empty, so the key may be
			// absent.
			if (!StringUtil.isNull(IMSI)) {
				jsonObject.put("imsi", IMSI);
			}
			String result = new String(Base64Str.encode(jsonObject.toString().getBytes()));
			return result;
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e2) {
			}
		}
		return "";
	}

	/**
	 * 创建这个的目的就是，在tongji里 来源只需要一个形式 a->b
	 *
	 * @return
	 */
	public static String getSource() {
		// Returns the simple class names joined by "->", e.g. "MainActivity->DetailActivity". It
		// returns "" when either activity is null, and this initial text only when ScreenManager
		// throws.
		String result = "getSource 异常";
		try {
			Activity temp = ScreenManager.getScreenManager().getFirstActivity();
			if (temp == null) {
				return result = "";
			}
			Activity s = ScreenManager.getScreenManager().currentActivity();
			if (s == null) {
				return "";
			}
			return result = temp.getClass().getSimpleName() + "->" + s.getClass().getSimpleName();
		} catch (Exception e) {
			return result;
		}
	}

}
