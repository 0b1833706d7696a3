package com.velmefen.seeyou.util_seeyou.openapi;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * A third-party (QQ or Sina Weibo) authorisation: the account's uid, access token, name and
 * gender. Type 2 is Sina Weibo, any other type QQ. A new Token reads what was saved for its type;
 * save() stores it and clear() removes it, so an empty getToken() means the account is not bound.
 */
public class Token {
	private static final String PREFS = "openapi_token";

	private final Context mContext;
	private final int mType;
	private String mToken = "";
	public String uid = "";
	public String name = "";
	public String gender = "";

	public Token(Context context, int type) {
		mContext = context.getApplicationContext();
		mType = type;
		SharedPreferences sp = getPrefs();
		mToken = sp.getString(key("access_token"), "");
		uid = sp.getString(key("uid"), "");
		name = sp.getString(key("name"), "");
		gender = sp.getString(key("gender"), "");
	}

	public int getType() {
		return mType;
	}

	public String getToken() {
		return mToken;
	}

	/**
	 * Takes the authorisation the login returned, a JSON object with uid, access_token, name and
	 * gender; missing fields are left empty. It is not stored until save().
	 */
	public void setOauth_verifier(String verifier) {
		try {
			JSONObject obj = new JSONObject(verifier);
			uid = obj.optString("uid", "");
			mToken = obj.optString("access_token", "");
			name = obj.optString("name", "");
			gender = obj.optString("gender", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void save() {
		getPrefs().edit().putString(key("access_token"), mToken).putString(key("uid"), uid)
				.putString(key("name"), name).putString(key("gender"), gender).commit();
	}

	public void clear() {
		mToken = "";
		uid = "";
		name = "";
		gender = "";
		getPrefs().edit().remove(key("access_token")).remove(key("uid")).remove(key("name"))
				.remove(key("gender")).commit();
	}

	private SharedPreferences getPrefs() {
		return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private String key(String field) {
		return mType + "_" + field;
	}
}
