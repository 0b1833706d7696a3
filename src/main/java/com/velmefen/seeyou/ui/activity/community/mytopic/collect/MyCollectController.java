/*
 * Loads and deletes the user's collected posts through CommunityHttpHelper, checking connectivity
 * before each request. Loading turns the response body, a JSON array, into CollectDynamicModel
 * objects. Neither method throws: errors are printed and a fallback value is returned instead.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import android.content.Context;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectController {
	/**
	 * Returns an empty list when offline, when the request is not successful, when the status is
	 * 204, or when parsing fails before the first item.
	 */
	List<CollectDynamicModel> queryMyCollect(Context mContext,
			String lastTipTime, String lastTopicTime, String lastDynamicTime) {
		List<CollectDynamicModel> listResult = new ArrayList<CollectDynamicModel>();
		try {
			if (NetWorkUtil.queryNetWork(mContext)) {

				CommunityHttpHelper httpHelper = new CommunityHttpHelper();
				HttpResult result = httpHelper.getMyCollect(mContext,
						lastTipTime, lastTopicTime, lastDynamicTime);
				if (result.isSuccess()) {
					String strResult = result.response;
					// 204 means no content, so there is no array to parse and the list stays
					// empty.
					if (result.code != 204) {
						JSONArray jsonArray = NBSJSONArrayInstrumentation.init(strResult);
						
						listResult.clear();
						int len = jsonArray.length();
						// Items are appended one by one, so if element 4 of 10 throws, the first
						// three parsed items are still returned.
						for(int i=0;i<len;i++){
							JSONObject obj = jsonArray.getJSONObject(i);
							CollectDynamicModel commentModel = new CollectDynamicModel(obj);
							listResult.add(commentModel);
						}						
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listResult;
	}

	/**
	 * Offline, this shows a no-network toast and returns a freshly constructed HttpResult rather
	 * than null; the same fallback is used when the request throws.
	 */
	HttpResult deleteMyCollect(Context context,
			List<CollectDynamicModel> listDatas) {
		try {
			if (NetWorkUtil.queryNetWork(context)) {
				CommunityHttpHelper httpHelper = new CommunityHttpHelper();
				return httpHelper.deleteMyCollect(context, listDatas);
			} else {
				Use.showToast(
						context,
						context.getResources().getString(
								R.string.network_error_no_network));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new HttpResult();
	}

}
