/*
 * Builds requests to the endpoints in EcoHttpConfigures and sends them through httpGet and
 * httpPost inherited from HttpBase, returning their HttpResult. Most methods collect parameters in
 * a TreeMap and turn it into a query string with getParams. The others append the query straight
 * to the URL and pass null or an empty string as parameters. Methods wrapped in try/catch print
 * the stack trace and return a fresh HttpResult on any exception. bindTaoBaoUID, getTaeBrandList,
 * getTaeTopNotify and the three post methods have no such guard, so exceptions reach the caller.
 */
package com.quavolix.eco.http;

import android.content.Context;

import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.http.HttpBase;
import com.velmefen.seeyou.util.http.HttpResult;

import java.util.TreeMap;

public class EcoHttpHelper extends HttpBase {

	
	public HttpResult bindTaoBaoUID(Context mContext,String taobaoID){
		// The ID is concatenated into a ready-made query string, so it is sent exactly as given.
		return httpGet(mContext,EcoHttpConfigures.METHOD_BIND_TAOBAOID, "taobao_id="+taobaoID);
	}

	/**
	 * 0增加，1删除
	 * @param context
	 * @param itemIDs
	 * @return
	 */
	public HttpResult getDeleteFavoritesProductIds(Context context, String itemIDs) {
		HttpResult result = null;
		try {
			// TreeMap keeps keys sorted, so iterating it yields is_del before item_ids whatever
			// order the put calls use.
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("item_ids", itemIDs);
			// Per the method's own note, is_del=1 marks a removal (0 adds). It goes out as a GET
			// to the same endpoint that getFavoritesProductIds posts to.
			params.put("is_del", 1 + "");
			result = httpGet(context,EcoHttpConfigures.METHOD_FAVORITES_PRODUCT, getParams(params));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}

		return result;
	}

	/**
	 * 0增加，1删除
	 * @param context
	 * @param itemIDs
	 * @return
	 */
	public HttpResult getFavoritesProductIds(Context context, String itemIDs) {
		HttpResult result = null;
		try {
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("item_ids", itemIDs);
			// Same endpoint and item_ids as the delete call, but sent by POST and without is_del.
			result = httpPost(context, EcoHttpConfigures.METHOD_FAVORITES_PRODUCT, getParams(params));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}

		return result;
	}

	//获取收藏列表数据
	public HttpResult getLoadFavoritess(Context context, int page) {
		HttpResult result = null;
		try {
			// The page goes straight into the URL, so page 2 gives the favorites endpoint followed
			// by ?page=2, and no separate parameters are passed.
			result = httpGet(context,EcoHttpConfigures.METHOD_FAVORITES_PRODUCT+"?page="+page, null);
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}

		return result;
	}

	//查询产品是否已收藏
	public HttpResult getLoadProductIdIsLike(Context context, String item_id) {
		HttpResult result = null;
		try {
			result = httpGet(context, EcoHttpConfigures.METHOD_FAVORITES_PRODUCT_ID+"?item_id="+item_id, null);
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}

		return result;
	}

	/**
	 *
	 * @param mContext mContext
	 * @param brand_area_id 活动上传的id(点进哪个就传哪个)
	 * @param activity_id 活动id
	 * @param item_id 产品id
	 * @param page 分页
	 * @param source 来源
	 * @param tab 相应的tabIndex
	 * @return
	 */
	public HttpResult getTaeItemList(Context mContext,int brand_area_id,int activity_id,int item_id,int page,String source,String tab){
		HttpResult result = null;
		try {
			// All six keys are always sent. Ints become text through + "", so a zero id is sent as
			// "0" rather than left out. tab + "" turns a null tab into the text null.
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("brand_area_id", brand_area_id + "");
			params.put("activity_id", activity_id + "");
			params.put("item_id", item_id + "");
			params.put("source", source);
			params.put("page", page + "");
			params.put("tab", tab + "");
			result = httpGet(mContext,EcoHttpConfigures.METHOD_TAE_ITEM_LIST, getParams(params));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}

	/**
	 * 加载今日特卖品牌tab的数据
	 * @param mContext mContext
	 * @return
	 */
	public HttpResult getTaeBrandList(Context mContext,String source){
		HttpResult result = null;
		// Reads the timestamp stored under today_sale_timestamp_str and sends it as the only query
		// parameter.
		String timeTemp = Pref.getString("today_sale_timestamp_str", mContext);
		String params = "?timestamp=" + timeTemp;
		result = httpGet(mContext,EcoHttpConfigures.METHOD_TAE_BRAND_LIST+params,null);

		return result;
	}

	/**
	 * 加载今日特卖活动tab的数据
	 * @param context context
	 * @return
	 */
	public HttpResult getTaeHuodongList(Context context, int activity_id, int page, String source){
		HttpResult result = null;
		try {
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("activity_id", activity_id + "");
			params.put("page", page + "");
			params.put("source", source);
			result = httpGet(context, EcoHttpConfigures.METHOD_HUODONG_LIST, getParams(params));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}

	/**
	 * 今日特卖分类数据接口
	 * @param context context
	 * @param category_id
	 * @param page 分页
	 * @param source 来源
	 * @return
	 */
	public HttpResult getTaeCategoryList(Context context, int category_id, int page, String source){
		HttpResult result = null;
		try {
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("category_id", category_id + "");
			params.put("page", page + "");
			params.put("source", source);
			result = httpGet(context, EcoHttpConfigures.METHOD_CATEGORY_ITEM_LIST, getParams(params));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}



	public HttpResult getClothesHelp(Context context, String itemIDs) {
		HttpResult result = null;
		try {
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("item_ids", itemIDs);
			result = httpPost(context, EcoHttpConfigures.METHOD_FAVORITES_PRODUCT, getParams(params));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}

		return result;
	}

	public HttpResult getTaeTopNotify(Context mContext) {
		String params = "?";
		return httpGet(mContext,EcoHttpConfigures.METHOD_TAE_TOP_NOTIFY+params,null);
	}

	/**
	 * 今日特卖点击统计数据
	 * @param context
	 * @return
	 */
	public HttpResult postTodaySaleClickCount(Context context, String source){
		// The action is a fixed brand-list click value. For example, source "home" gives the stats
		// endpoint followed by ?source=home&action=..., with an empty body.
		String action = "&action=" + "tae_brand_list_click";
		return httpPost(context, EcoHttpConfigures.METHOD_TAE_CLICK_STATS + "?source=" + source + action, "");
	}


	/**
	 * 今日特卖点击统计数据
	 * @param context
	 * @param tab
	 * @param source
	 * @return
	 */
	public HttpResult postTodaySaleTabCount(Context context, String tab, String source){
		// Same URL as postTodaySaleClickCount with a tab pair added last; for example, tab "2"
		// appends &tab=2.
		String action = "&action=" + "tae_brand_list_click" + "&tab=" + tab;
		return httpPost(context, EcoHttpConfigures.METHOD_TAE_CLICK_STATS + "?source=" + source + action, "");
	}

	/**
	 * 今日特卖详情点击统计
	 * @param context
	 * @param item_id
	 * @param source
	 * @return
	 */
	public HttpResult postBaichuanDetailClickCount(Context context, String item_id, String source){
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("action", "item_click");
		params.put("item_id", item_id);
		params.put("source", source);

		// Unlike the two methods above, the query is built with getParams over a sorted map, which
		// iterates as action, item_id, source.
		String realParams = getParams(params);
		return httpPost(context, EcoHttpConfigures.METHOD_TAE_CLICK_STATS + "?" + realParams, "");
	}

}
