/*
 * Loads today-sale data from the server through EcoHttpHelper, turns each JSON response into a
 * model, and saves or reads those models as local files through FileUtil. Each loader checks the
 * network first and returns null when there is no connection, the request fails, the body is
 * empty, or any exception occurs. Cache file names join a fixed prefix, the request ids and
 * CalendarUtil.convertCalendarToString2 of the current time, so a get finds only what was saved
 * under the same ids and the same date string. The home page loader saves its own result; for the
 * other lists the caller must pair load with save.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.content.Context;

import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.quavolix.eco.R;
import com.quavolix.eco.http.EcoHttpHelper;
import com.quavolix.eco.today_sale.model.TaeCategoryListModel;
import com.quavolix.eco.today_sale.model.TaeHuodongModel;
import com.quavolix.eco.today_sale.model.TaeItemModel;
import com.quavolix.eco.today_sale.model.TodaySaleModel;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Calendar;

import org.json.JSONObject;

public class TodaySaleController {
	/**
	 * Shared instance created lazily by getInstance; the public constructor still allows separate
	 * instances, which use the same cache files because the file name prefixes below are
	 * constants.
	 */
	private static TodaySaleController mInstance = null;
	/**
	 * Prefixes for cache file names; each save and get appends "_", the request ids and the
	 * current date string, so changing a prefix leaves entries saved under the old one
	 * unreachable.
	 */
	private final String TAE_ITEM_LIST_CACHE_FILE = "tae_item_list_cache_file";
	private final String TODAY_SALE_HOMEPAGE_CACHE_FILE = "today_sale_homepage_cache_file_52";
	private final String TODAY_HUODONG_CACHE_FILE = "today_huodong_cache_file";
	private final String TODAY_CATEGORY_LIST_CACHE_FILE = "today_category_list_cache_file";

	public TodaySaleController() {
		super();
	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static TodaySaleController getInstance() {
		if (null == mInstance) {
			mInstance = new TodaySaleController();
		}
		return mInstance;
	}

	/**
	 * 加载一屋子商品列表接口
	 * 
	 * @param context
	 * @param brandAreaId
	 *            品牌ID
	 * @param activityId
	 * @param itemId
	 * @param page
	 * @param source
	 * @param tab
	 * @return
	 */
	public TaeItemModel loadTaeItemListData(Context context, int brandAreaId,
			int activityId, int itemId, int page, String source, String tab) {
		// Stays null unless the network is up, the request succeeds and the body is non-empty;
		// callers must treat null as no data.
		TaeItemModel mResult = null;
		try {
			// With no network this makes no request and returns null; unlike the activity and
			// category loaders, it shows no toast.
			if (NetWorkUtil.queryNetWork(context)) {
				EcoHttpHelper mEcoHttpHelper = new EcoHttpHelper();
				HttpResult result = mEcoHttpHelper.getTaeItemList(context,
						brandAreaId, activityId, itemId, page, source, tab);
				if (result.isSuccess()) {
					String response = result.response;
					if (!StringUtil.isNull(response)) {
						// A malformed body throws here and is caught below, leaving the result
						// null.
						JSONObject obj = NBSJSONObjectInstrumentation.init(response);
						mResult = new TaeItemModel(obj);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a parse or model-building error, is only printed.
			e.printStackTrace();
		}
		return mResult;

	}

	/**
	 * 缓存一屋子数据
	 * 
	 * @param context
	 * @param mTaeItemList
	 * @param brand_id
	 * @param item_id
	 */
	public void saveTaeItemListToCache(Context context,
			TaeItemModel mTaeItemList, int brand_id, int item_id) {
		try {
			// A null model writes nothing, so a failed load never overwrites an earlier cache
			// entry.
			if (null != mTaeItemList) {
				// Key example: brand_id 12 and item_id 34 give tae_item_list_cache_file_12_34_
				// followed by the date string, so a later get with the same ids finds it only
				// while that string is unchanged.
				FileUtil.saveObjectToLocal(
						context,
						mTaeItemList,
						TAE_ITEM_LIST_CACHE_FILE + "_" + brand_id + "_"
								+ item_id + "_"
								+ CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取一屋子数据
	 * 
	 * @param context
	 * @param brand_id
	 * @param item_id
	 * @return
	 */
	public TaeItemModel getTaeItemListFromCache(Context context, int brand_id,
			int item_id) {
		TaeItemModel mTaeItemModel = null;
		try {
			// Rebuilds the same key as saveTaeItemListToCache; any exception, including a
			// ClassCastException if the stored object is another type, yields null.
			mTaeItemModel = (TaeItemModel) FileUtil
					.getObjectFromLocal(
							context,
							TAE_ITEM_LIST_CACHE_FILE
									+ "_"
									+ brand_id
									+ "_"
									+ item_id
									+ "_"
									+ CalendarUtil.convertCalendarToString2(Calendar.getInstance()));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mTaeItemModel;
	}

	/**
	 * 加载今日折扣、一屋子采购接口
	 * 
	 * @param mContext
	 * @param source
	 * @return
	 */
	public TodaySaleModel loadTodaySaleHomePageModel(Context mContext,
			String source) {
		TodaySaleModel mTodaySaleModel = null;
		try {
			if (NetWorkUtil.queryNetWork(mContext)) {
				EcoHttpHelper mEcoHttpHelper = new EcoHttpHelper();
				HttpResult result = mEcoHttpHelper.getTaeBrandList(mContext,
						source);
				if (result.isSuccess()) {
					String response = result.response;
					if (!StringUtil.isNull(response)) {
						JSONObject obj = NBSJSONObjectInstrumentation.init(response);
						mTodaySaleModel = new TodaySaleModel(obj);
						// Unlike the other loaders, this one writes the cache itself right after a
						// successful parse, so callers need not call the save method.
						saveTodaySaleHomePageModelToCache(mContext,
								mTodaySaleModel);

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mTodaySaleModel;
	}

	/**
	 * Key is the home page prefix plus the date string with no ids, so there is one home page
	 * entry per date value.
	 */
	public void saveTodaySaleHomePageModelToCache(Context context,
			TodaySaleModel mTodaySaleModel) {
		try {
			if (null != mTodaySaleModel) {
				FileUtil.saveObjectToLocal(context, mTodaySaleModel,
						TODAY_SALE_HOMEPAGE_CACHE_FILE +
								"_" +
								CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns whatever was stored under the current date key, or null on any exception.
	 */
	public TodaySaleModel getTodaySaleHomePageModelFromCache(Context context) {
		TodaySaleModel mTodaySaleModel = null;
		try {
			mTodaySaleModel = (TodaySaleModel) FileUtil
					.getObjectFromLocal(
							context,
							TODAY_SALE_HOMEPAGE_CACHE_FILE
									+
									"_" +
									CalendarUtil.convertCalendarToString2(Calendar.getInstance()));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mTodaySaleModel;
	}

	/**
	 * 加载活动列表
	 * 
	 * @param mContext
	 * @param activityId
	 * @param page
	 * @param source
	 * @return
	 */
	public TaeHuodongModel loadTaeHuodongData(Context mContext,
			int activityId, int page, String source) {
		TaeHuodongModel mResult = null;
		try {
			if (NetWorkUtil.queryNetWork(mContext)) {
				EcoHttpHelper mEcoHttpHelper = new EcoHttpHelper();
				HttpResult result = mEcoHttpHelper.getTaeHuodongList(mContext,
						activityId, page, source);
				if (result.isSuccess()) {
					String response = result.response;
					if (!StringUtil.isNull(response)) {
						JSONObject obj = NBSJSONObjectInstrumentation.init(response);
						mResult = new TaeHuodongModel(obj);
					}
				}
			} else {
				// Without a network this shows the network_broken toast and returns null; the
				// context must be able to supply resources.
				Use.showToast(mContext, mContext.getResources().getString(R.string.network_broken));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;
	}

	/**
	 * 缓存活动列表
	 * 
	 * @param context
	 * @param mTaeHuodongModel
	 * @param activity_id
	 */
	public void saveTaeHuodongToCache(Context context,
			TaeHuodongModel mTaeHuodongModel, int activity_id) {
		try {
			if (null != mTaeHuodongModel) {
				// Keyed by activity_id and date, e.g. activity 7 gives today_huodong_cache_file_7_
				// plus the date string.
				FileUtil.saveObjectToLocal(
						context,
						mTaeHuodongModel,
						TODAY_HUODONG_CACHE_FILE + "_" + activity_id
								+
								"_" +
								CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取活动列表
	 * 
	 * @param context
	 * @param activity_id
	 * @return
	 */
	public TaeHuodongModel getTaeHuodongFromCache(Context context,
			int activity_id) {
		TaeHuodongModel mTaeHuodongModel = null;
		try {
			// Must build the key exactly as saveTaeHuodongToCache does, or every read misses and
			// returns null.
			mTaeHuodongModel = (TaeHuodongModel) FileUtil
					.getObjectFromLocal(
							context,
							TODAY_HUODONG_CACHE_FILE
									+ "_"
									+ activity_id
									+
									"_" +
									CalendarUtil.convertCalendarToString2(Calendar.getInstance()));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mTaeHuodongModel;
	}

	/**
	 * 加载分类采购列表接口
	 * 
	 * @param mContext
	 * @param new_category_id
	 * @param page
	 * @param source
	 * @return
	 */
	public TaeCategoryListModel loadTaeCategoryListData(Context mContext,
			int new_category_id, int page, String source) {
		TaeCategoryListModel mResult = null;
		try {
			if (NetWorkUtil.queryNetWork(mContext)) {
				EcoHttpHelper mEcoHttpHelper = new EcoHttpHelper();
				HttpResult result = mEcoHttpHelper.getTaeCategoryList(mContext,
						new_category_id, page, source);
				if (result.isSuccess()) {
					String response = result.response;
					if (!StringUtil.isNull(response)) {
						JSONObject obj = NBSJSONObjectInstrumentation.init(response);
						mResult = new TaeCategoryListModel(obj);
					}
				}
			} else {
				// Same no-network toast as loadTaeHuodongData.
				Use.showToast(mContext, mContext.getResources().getString(R.string.network_broken));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;
	}

	/**
	 * 缓存分类采购列表
	 * 
	 * @param context
	 * @param mTaeCategoryListModel
	 * @param new_category_id
	 */
	public void saveTaeCategoryListToCache(Context context,
			TaeCategoryListModel mTaeCategoryListModel, int new_category_id) {
		try {
			if (null != mTaeCategoryListModel) {
				// Keyed by new_category_id and the date string; a null model leaves any existing
				// file untouched.
				FileUtil.saveObjectToLocal(
						context,
						mTaeCategoryListModel,
						TODAY_CATEGORY_LIST_CACHE_FILE + "_" + new_category_id
								+
								"_" +
								CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取分类采购列表
	 * 
	 * @param context
	 * @param new_category_id
	 * @return
	 */
	public TaeCategoryListModel getTaeCategoryListFromCache(Context context,
			int new_category_id) {
		TaeCategoryListModel mTaeCategoryListModel = null;
		try {
			// Mirrors the save key; any difference between the two concatenations would make every
			// read return null.
			mTaeCategoryListModel = (TaeCategoryListModel) FileUtil
					.getObjectFromLocal(
							context,
							TODAY_CATEGORY_LIST_CACHE_FILE
									+ "_"
									+ new_category_id
									+
									"_" +
									CalendarUtil.convertCalendarToString2(Calendar.getInstance()));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mTaeCategoryListModel;
	}

}
