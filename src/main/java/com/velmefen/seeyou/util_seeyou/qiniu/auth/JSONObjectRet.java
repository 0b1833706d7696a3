/*
 * Turns the raw-byte success callback into one that receives a JSONObject, with an optional index
 * set at construction.
 */
package com.velmefen.seeyou.util_seeyou.qiniu.auth;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONObjectRet extends CallRet {
	/**
	 * Set by the int constructor; stays 0 when the no-argument constructor is used.
	 */
	protected int mIdx;

	public JSONObjectRet() {

	}

	public JSONObjectRet(int idx) {
		mIdx = idx;
	}

	public abstract void onSuccess(JSONObject jsonObj);

	/**
	 * A null body and text that fails to parse both reach onSuccess(JSONObject) as an empty
	 * object, so subclasses never receive null. new String decodes with the platform default
	 * charset.
	 */
	@Override
	public void onSuccess(byte[] obj) {
		try {
			if (obj == null) {
				onSuccess(new JSONObject());
			} else {
				try {
					JSONObject jsonObj = NBSJSONObjectInstrumentation.init(new String(obj));
					onSuccess(jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
					onSuccess(new JSONObject());
				}
			}
		} catch (Exception e) {
			// Exceptions thrown by the subclass's own onSuccess end up here and are only printed;
			// onFailure is not called.
			e.printStackTrace();
		}
	}
}
