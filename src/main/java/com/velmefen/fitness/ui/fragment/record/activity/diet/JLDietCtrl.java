/*
 * Loads diet data over HTTP through JLhelpV1, parses it with Gson and saves each result to a local
 * file, with matching methods that read those files back. Each of the three file names gets "_"
 * plus the current Calendar value formatted by CalendarUtil.convertCalendarToString2 appended to
 * it. As a result, a cache read finds only data saved while that formatted string was the same.
 * Network loaders return null when offline, on an unsuccessful or empty response, or on any
 * exception.
 */
package com.velmefen.fitness.ui.fragment.record.activity.diet;

import android.content.Context;

import com.google.gson.Gson;
import com.velmefen.fitness.ui.fragment.record.bean.result.HotSearchResult;
import com.velmefen.fitness.ui.fragment.record.bean.result.RecentResult;
import com.velmefen.fitness.ui.fragment.record.help.JLhelpV1;
import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.http.HttpResult;

import java.util.Calendar;

public class JLDietCtrl {
	private static JLDietCtrl mInstance;
	private final String SAVE_DIET_FILE = "save_tag_diet_file";
	private final String SAVE_DIET_RESULT_FILE = "save_diet_result_file";
	private final String SAVE_DIET_LIST_FILE = "save_diet_list_file";

	/**
	 * Lazily creates the one shared instance on first call.
	 */
	public static JLDietCtrl getInstance() {
		if (mInstance == null)
			mInstance = new JLDietCtrl();
		return mInstance;
	}

	
	/**
	 * Reads the hot-tag file saved by loadDietTag under the current formatted-date suffix. Any
	 * exception becomes a null result.
	 */
	public HotSearchResult getDietCache(Context mContext) {

		HotSearchResult model = null;
		try {
			model = (HotSearchResult) FileUtil.getObjectFromLocal(mContext,
					SAVE_DIET_FILE + "_"
							+ CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
		} catch (Exception e) {
		}
		return model;
	}

	// 获取标签
	public HotSearchResult loadDietTag(Context mContext) {
		HotSearchResult model = null;
		try {
			// With no network the method returns null right away, and the cache is left as it is.
			if (NetWorkUtil.queryNetWork(mContext)) {
				HttpResult httpResult = new JLhelpV1()
						.getFoodSearchTask(mContext);

				if (httpResult.isSuccess()) {
					String json = httpResult.response;
					if (!StringUtil.isNull(json)) {
						Gson gson = new Gson();
						model = gson.fromJson(json, HotSearchResult.class);
						// 保存数据
						saveDietToCache(mContext, model);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
	
	// 保存标签
	private void saveDietToCache(Context mContext, HotSearchResult model) {
		FileUtil.saveObjectToLocal(mContext,
				model,
				SAVE_DIET_FILE
						+ "_"
						+ CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
	}
	
	/**
	 * 获取结果
	 */
	public RecentResult getFoodListResult(Context mContext, String title,
			int offset) {
		RecentResult model = null;
		try {
			if (NetWorkUtil.queryNetWork(mContext)) {
				HttpResult httpResult = new JLhelpV1().postFoodSearchTask(
						mContext, title, offset);

				if (httpResult.isSuccess()) {
					String json = httpResult.response;
					if (!StringUtil.isNull(json)) {
						Gson gson = new Gson();
						model = gson.fromJson(json, RecentResult.class);
						// 保存数据
						saveResultToCache(mContext, model);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * Unlike getDietCache, this read has no try block, so whatever FileUtil.getObjectFromLocal
	 * throws reaches the caller.
	 */
	public RecentResult getFoodListResultCache(Context context) {
		return (RecentResult) FileUtil.getObjectFromLocal(context,
				SAVE_DIET_RESULT_FILE
						+ "_"
						+ CalendarUtil.convertCalendarToString2(Calendar
								.getInstance()));
	}
	
	private void saveResultToCache(Context mContext, RecentResult model) {
		FileUtil.saveObjectToLocal(mContext,
				model,
				SAVE_DIET_RESULT_FILE
						+ "_"
						+ CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
	}
	
	// 加载结列
	public RecentResult loadRecordDietIndex(Context mContext, int offset) {

		RecentResult model = null;
		try {
			if (NetWorkUtil.queryNetWork(mContext)) {
				HttpResult httpResult = new JLhelpV1().getRecordDietIndex(
						mContext, offset);
				if (httpResult.isSuccess()) {
					String json = httpResult.response;
					if (!StringUtil.isNull(json)) {
						Gson gson = new Gson();
						model = gson.fromJson(json, RecentResult.class);
						saveFoodList(mContext, model);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
	
	private void saveFoodList(Context mContext, RecentResult model) {
		FileUtil.saveObjectToLocal(mContext,
				model,
				SAVE_DIET_LIST_FILE
						+ "_"
						+ CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
	}

	public RecentResult getRecentFoodListCache(Context context) {
		RecentResult recent = (RecentResult) FileUtil.getObjectFromLocal(
				context,
				SAVE_DIET_LIST_FILE
						+ "_"
						+ CalendarUtil.convertCalendarToString2(Calendar
								.getInstance()));
		return recent;
	}
}
