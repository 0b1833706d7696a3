/*
 * Fetches the top notice used by the base activity and fragment and parses the response into a
 * TaeTopNotifyModel. getTaeTopNotify blocks on the network request, which is why both callers run
 * it inside a background task.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.content.Context;

import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.http.HttpResult;
import com.quavolix.eco.http.EcoHttpHelper;
import com.quavolix.eco.today_sale.model.TaeTopNotifyModel;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class TaeTopNotifyManager {

	static TaeTopNotifyManager mInstance;

	public static TaeTopNotifyManager getInstance() {
		if (mInstance == null) {
			mInstance = new TaeTopNotifyManager();
		}
		return mInstance;
	}

	public TaeTopNotifyModel getTaeTopNotify(Context context) {
		HttpResult mHttpResult = null;
		TaeTopNotifyModel model = null;
		try {
			if (NetWorkUtil.queryNetWork(context)) {
				mHttpResult = new EcoHttpHelper().getTaeTopNotify(context);
				if (mHttpResult.isSuccess()) {
					String response = mHttpResult.response;
					if (!StringUtil.isNull(response)) {
						JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
						model = new TaeTopNotifyModel(jsonObject);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null when there is no network, the request fails, the response is empty or any
		// step throws.
		return model;
	}

}
