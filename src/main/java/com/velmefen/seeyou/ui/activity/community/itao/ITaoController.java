/*
 * Turns the server's product-list JSON text into ITaoProductModel objects and reports a product
 * click to the server off the UI thread. One shared instance serves all callers and keeps no
 * fields, so calls do not depend on one another's order.
 */
package com.velmefen.seeyou.ui.activity.community.itao;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ITaoController {

	/**
	 * The holder class, and with it INSTANCE, is initialized only on the first getInstance call.
	 * JVM class initialization guarantees this creation happens once, even when calls are
	 * concurrent.
	 */
	private static class ITaoControllerHolder {
		public final static ITaoController INSTANCE = new ITaoController();
	}

	private ITaoController() {

	}

	public static ITaoController getInstance() {
		return ITaoControllerHolder.INSTANCE;
	}

	/**
	 * Always returns a list, which is empty for content that StringUtil.isNull rejects. Any
	 * exception, such as malformed JSON or an element that is not an object, ends the loop. Items
	 * parsed before the failure are still returned.
	 */
	public List<ITaoProductModel> parseProductList(String content) {
		List<ITaoProductModel> productModelList = new ArrayList<ITaoProductModel>();
		if (!StringUtil.isNull(content)) {
			try {
				JSONArray jsonArray = NBSJSONArrayInstrumentation.init(content);
				if (jsonArray != null && jsonArray.length() > 0) {
					ITaoProductModel productModel;
					JSONObject jsonObject;
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						productModel = new ITaoProductModel(jsonObject);
						productModelList.add(productModel);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return productModelList;
	}

	/**
	 * Queues the report through ThreadUtil using the application context. onFinish is empty, so
	 * the caller never sees a result or failure from clickAiTAo.
	 */
	void handleItaoClick(final Context context, final String aitaoId) {
		ThreadUtil.addTaskForCommunity(context.getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				CommunityHttpHelper communityHttpHelper = new CommunityHttpHelper();
				communityHttpHelper.clickAiTAo(context, aitaoId);
				return null;
			}

			@Override
			public void onFinish(Object result) {

			}
		});
	}

}
