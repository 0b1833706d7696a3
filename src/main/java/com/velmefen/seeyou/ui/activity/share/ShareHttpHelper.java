/*
 * Sends a QQ or Sina Weibo account's open id, access token and expiry as JSON to the third-party
 * login endpoint with httpPost, and returns the HttpResult.
 */
package com.velmefen.seeyou.ui.activity.share;

import android.content.Context;

import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.http.HttpBase;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class ShareHttpHelper extends HttpBase {

	/**
	 * 绑定用户账号，未注册通过第三方账号
	 * 
	 * @param login_type 1:QQ      其他:sina  
	 */
	public HttpResult bindSinaAccount(Context mContext, int login_type, String openId, String accessToken, String expries){
		HttpResult result = null;
		try {
			JSONObject param = new JSONObject();
			// login_type 1 maps to "QQ"; any other value, including 0, maps to "SinaWeibo".
			param.put("platform", login_type == 1 ? "QQ" :"SinaWeibo");
			param.put("account", openId);
			param.put("password", accessToken);
			param.put("expires",expries);
			// A sign value that StringUtil.getVerifyKey computes from openId followed by
			// accessToken is sent as a query parameter.
			String verify = StringUtil.getVerifyKey(openId + accessToken);
			result = httpPost(mContext, HttpConfigures.METHOD_THIRDLY_LOGIN + "?sign=" + verify, NBSJSONObjectInstrumentation.toString(param));
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception an empty HttpResult is returned instead of null.
			result = new HttpResult();
		}
		return result;
	}

}
