/*
 * Sends favorite add and remove requests and loads favorite data from EcoHttpHelper through a
 * lazily created shared instance. postFavorite with is_like 1 sends a delete request and otherwise
 * an add request. With faovrites 0 it calls the listener and shows a toast at once, before the
 * request runs, and ignores the result. With faovrites 1 it reacts only when the background task
 * finishes. Both loadMyFavoitesData overloads block on the network, so they must be called off the
 * main thread, and they fall back to an empty list or 0.
 */
package com.quavolix.eco.favorites;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ui.listener.OnCallBackListener;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.quavolix.eco.http.EcoHttpHelper;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFavoritesController {
	private static MyFavoritesController mInstance;

	/**
	 * The instance is created on first call and reused after that; the class keeps no other state.
	 */
	public static MyFavoritesController getInstance() {
		if (mInstance == null) {
			mInstance = new MyFavoritesController();
		}
		return mInstance;
	}

	public void postFavorite(final Activity context, final String itemIDs, final int is_like, final int faovrites,
			final OnCallBackListener listener) {

		// When faovrites is 0 the listener gets false for a removal or true for an add, and a
		// toast appears before the server answers.
		if (faovrites == 0) {
			// 列表中为收藏 直接取反刷新列表
			if (is_like == 1) {
				if (listener != null) {
					listener.OnCallBack(false);
				}
				if (faovrites == 1) {
					Use.showToast(context.getApplicationContext(), "删除成功");
				} else {
					Use.showToast(context.getApplicationContext(), "已取消收藏");
				}
				EventsUtils.getInstance().countEvent(context.getApplicationContext(), "zxtm-qxsc", -334, "");
			} else {
				if (listener != null) {
					listener.OnCallBack(true);
				}
				EventsUtils.getInstance().countEvent(context.getApplicationContext(), "zxtm-sc", -334, "");
				Use.showToast(context.getApplicationContext(), "收藏成功");
			}
		}

		// The request always runs on a background task whatever faovrites is; only the feedback
		// differs.
		ThreadUtil.addTaskForTodaySale(context.getApplicationContext(), false, "", new ThreadUtil.ITasker() {

			@Override
			public Object onExcute() {
				return is_like == 1 ? new EcoHttpHelper().getDeleteFavoritesProductIds(
						context.getApplicationContext(), itemIDs) : new EcoHttpHelper().getFavoritesProductIds(
						context.getApplicationContext(), itemIDs);
			}

			@Override
			public void onFinish(Object result) {
				HttpResult http = (HttpResult) result;
				// Success and failure feedback is given only when faovrites is 1, so with
				// faovrites 0 a failed request goes unreported.
				if (http.isSuccess()) {
					if (faovrites == 1) {
						if (is_like == 1) {
							if (listener != null) {
								listener.OnCallBack(false);
							}
							if (faovrites == 1) {
								Use.showToast(context.getApplicationContext(), "删除成功");
							} else {
								Use.showToast(context.getApplicationContext(), "已取消收藏");
							}
						} else {
							if (listener != null) {
								listener.OnCallBack(true);
							}
							Use.showToast(context.getApplicationContext(), "收藏成功");
						}
					}
				} else {
					if (faovrites == 1) {
						if (is_like == 1) {
							if (faovrites == 1) {
								Use.showToast(context.getApplicationContext(), "删除失败");
							} else {
								Use.showToast(context.getApplicationContext(), "取消收藏失败");
							}
						} else {
							Use.showToast(context.getApplicationContext(), "收藏失败");
						}
					}

				}
			}
		});

	}

	public List<FavoritesModel> loadMyFavoitesData(Context mContext, int page) {
		// An empty list is returned when there is no network, the request fails or the response is
		// empty.
		List<FavoritesModel> models = new ArrayList<FavoritesModel>();
		try {

			if (NetWorkUtil.queryNetWork(mContext.getApplicationContext())) {
				HttpResult httpResult = new EcoHttpHelper().getLoadFavoritess(mContext.getApplicationContext(), page);
				if (httpResult.isSuccess()) {
					String result = httpResult.response;
					if (!StringUtil.isNull(result)) {
						// The response must be a JSON array with one object per favorite, each
						// parsed by the FavoritesModel constructor.
						JSONArray obj2 = NBSJSONArrayInstrumentation.init(result);
						for (int i = 0; i < obj2.length(); i++) {
							JSONObject jsonObject = obj2.getJSONObject(i);
							FavoritesModel model = new FavoritesModel(jsonObject);
							models.add(model);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any parse error discards the items read so far, so callers never see a partial page.
			models = new ArrayList<FavoritesModel>();
			e.printStackTrace();
		}
		return models;
	}

	public int loadMyFavoitesData(Context mContext, String item_id) {
		// Stays 0 when there is no network, the request fails, the body is empty or parsing
		// throws; otherwise it holds the value of "is_liked" in the response object.
		int is_like = 0;
		try {
			if (NetWorkUtil.queryNetWork(mContext.getApplicationContext())) {
				HttpResult httpResult = new EcoHttpHelper().getLoadProductIdIsLike(mContext.getApplicationContext(),
						item_id);
				if (httpResult.isSuccess()) {
					String result = httpResult.response;
					if (!StringUtil.isNull(result)) {
						JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
						is_like = StringUtil.getJsonInt(jsonObject, "is_liked");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is_like;
	}

}
