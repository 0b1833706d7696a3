/*
 * Holds the endpoint URLs used by EcoHttpHelper. There are two base addresses, each picked between
 * a test host and a live host by Contants.DEBUG_SERVER. Each endpoint constant appends a path to
 * one of those bases.
 */
package com.quavolix.eco.http;

import com.velmefen.seeyou.util.Contants;

/**
 * 功能：HttpConfigures
 *
 */
public class EcoHttpConfigures {
	
	
	//服务器的地址
	public final static String SERVER_LINK = (Contants.DEBUG_SERVER?"http://test.data.app.example/":"http://data.app.example/");
	/**
	 * These are static finals built from the flag, so the host choice is fixed once the class is
	 * initialized, and every endpoint below gets it through concatenation.
	 */
	public final static String SERVER_E_BUSINESS = (Contants.DEBUG_SERVER? "http://shop-1.api.example/api/" :"http://shop.api.example/api/");

	//绑定淘宝ID
	public final static String METHOD_BIND_TAOBAOID = SERVER_LINK + "user_taobao";

	//获取收藏数据
	public final static String METHOD_FAVORITES_PRODUCT = SERVER_E_BUSINESS + "tae_my_like";

	//查询产品是否已收藏
	public final static String METHOD_FAVORITES_PRODUCT_ID = SERVER_E_BUSINESS + "tae_item_liked";

	//今日特卖列表数据
	public static final String METHOD_TAE_ITEM_LIST = SERVER_E_BUSINESS + "tae_item_list";

	//今日特卖专场(品牌区域)
	public static final String METHOD_TAE_BRAND_LIST = SERVER_E_BUSINESS + "tae_brand_list";

	//活动tab
	public static final String METHOD_HUODONG_LIST = SERVER_E_BUSINESS + "tae_activity_list";

	/**
	 * Item list for one category, requested by getTaeCategoryList with category_id, page and
	 * source.
	 */
	public static final String METHOD_CATEGORY_ITEM_LIST = SERVER_E_BUSINESS + "tae_category_item_list";

	//天气
	public static final String METHOD_WEATHERHELP = SERVER_LINK + "weather";

	//顶部通知接口
	public static final String METHOD_TAE_TOP_NOTIFY = SERVER_E_BUSINESS + "tae_top_notify";

	//点击次数接口
	public static final String METHOD_TAE_CLICK_STATS = SERVER_E_BUSINESS + "tae_click_stats";
}
