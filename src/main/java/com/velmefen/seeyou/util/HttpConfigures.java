/*
 * Holds the server base addresses and the endpoint URLs built from them, all fixed when the class
 * loads. Contants.DEBUG_SERVER picks the test or live host for each service, and every endpoint
 * inherits that choice through concatenation. Switching the flag therefore moves the user, data,
 * community and shop calls together, while SERVER_TAOBAO has only one address. Callers hand these
 * strings to the http layer and may append query parameters.
 */
package com.velmefen.seeyou.util;

/**
 * util 层共用的接口地址：用户、社区、数据统计、电商、长连接
 */
public class HttpConfigures {

	/** 用户账号 */
	public final static String SERVER_USER = Contants.DEBUG_SERVER ? "http://test.users.api.example/" : "http://users.api.example/";
	/** 数据与统计 */
	public final static String SERVER_DATA = Contants.DEBUG_SERVER ? "http://test.data.api.example/" : "http://data.api.example/";
	/** 社区 */
	public final static String SERVER_COMMUNITY = Contants.DEBUG_SERVER ? "http://test.circle.api.example/" : "http://circle.api.example/";
	/** 电商（与 EcoHttpConfigures 同一地址） */
	public final static String SERVER_E_BUSINESS = Contants.DEBUG_SERVER ? "http://shop-1.api.example/api/" : "http://shop.api.example/api/";
	/** 淘宝页面 */
	public final static String SERVER_TAOBAO = "http://tao.app.example/";

	/** 长连接 */
	public final static String TCP_SERVER_ONE = Contants.DEBUG_SERVER ? "test.socket.api.example" : "socket.api.example";
	/**
	 * TCP_SERVER_ONE is a bare host name with no scheme or path, and it is paired with this single
	 * port in both test and live setups.
	 */
	public final static int TCP_PORT = 9000;

	// ---------------- 用户 ----------------
	public final static String METHOD_LOGIN = SERVER_USER + "login";
	public final static String METHOD_REGISTER = SERVER_USER + "register";
	public final static String METHOD_USER_LOGIN_VIRTUAL = SERVER_USER + "virtual-login";
	public final static String METHOD_THIRDLY_LOGIN = SERVER_USER + "thirdly-login";
	public final static String METHOD_THIRDLY_LOGINS = SERVER_USER + "thirdly-logins";
	public final static String METHOD_THIRDLY_REGISTER = SERVER_USER + "thirdly-register";
	public final static String METHOD_THIRDLY_FIND_PASSWORD = SERVER_USER + "thirdly-find-password";
	public final static String METHOD_THIRDLY_GET = SERVER_USER + "thirdly-get";
	/**
	 * The users/me paths carry no user id, so requests to them depend on the Authorization token
	 * that HttpBase adds to each request.
	 */
	public final static String METHOD_SYNC_USER = SERVER_USER + "users/me";
	public final static String METHOD_UPLOAD_USER_INFO = SERVER_USER + "users/me/settings";
	public final static String METHOD_GET_USER_PHOTO_TOKEN = SERVER_USER + "users/me/photo-token";
	public final static String METHOD_LOCAL_ACCOUNT = SERVER_USER + "local-account";
	public final static String METHOD_FORGET_ACCOUNT = SERVER_USER + "forget-account";
	/** 网页：找回密码、修改密码 */
	public final static String METHOD_FORGET_PSWD = SERVER_USER + "forget-password";
	public final static String METHOD_MODIFY_PSWD = SERVER_USER + "modify-password";

	// ---------------- 应用 ----------------
	public final static String METHOD_SPLASH = SERVER_DATA + "splash";
	public final static String METHOD_BIND_APP = SERVER_DATA + "bind-app";
	public final static String METHOD_CHECK_NEW_VERSION = SERVER_DATA + "version";
	public final static String METHOD_FEEDBACK = SERVER_DATA + "feedback";
	public final static String METHOD_SHARE_SUCCESS = SERVER_DATA + "share-success";
	public final static String METHOD_CLICK_STATISTICS = SERVER_DATA + "click_stat";
	/** 推送消息到达、点击统计 */
	public final static String METHOD_MSG_ARRIVED_COUNT = SERVER_DATA + "push-arrived";
	public final static String METHOD_MSG_CLICK_COUNT = SERVER_DATA + "push-click";

	// ---------------- 社区 ----------------
	public final static String METHOD_ADD_FRIEND = SERVER_COMMUNITY + "users/me/follows";
	public final static String METHOD_SEARCH_FRIEND = SERVER_COMMUNITY + "search-friend";
	/**
	 * Unlike the other community paths, this one names a script file on the server.
	 */
	public final static String METHOD_COMMUNITY_ADD_CIRCLE_NEW = SERVER_COMMUNITY + "join_forum.php";
	public final static String METHOD_COMMUNITY_CIRCLE_SEARCH = SERVER_COMMUNITY + "search-forum";
	public final static String METHOD_COMMUNITY_TOPICS_SEARCH = SERVER_COMMUNITY + "search-topic";
	public final static String METHOD_COMMUNITY_SORT_UPLOAD = SERVER_COMMUNITY + "users/me/forum-sort";
	public final static String METHOD_COMMUNITY_TOPICS_PUBLISH = SERVER_COMMUNITY + "users/me/topics";
	public final static String METHOD_COMMUNITY_TOPICS_MY_REPLY = SERVER_COMMUNITY + "users/me/reviews";
	public final static String METHOD_MY_COLLECT = SERVER_COMMUNITY + "users/me/collects";
	public final static String METHOD_SPECIAL_LIST = SERVER_COMMUNITY + "special-topic";
	public final static String METHOD_PUBLISH_SHUOSHUO = SERVER_COMMUNITY + "shuoshuo";
	/**
	 * These two sit in the community group but are built on SERVER_DATA, so they follow the data
	 * host.
	 */
	public final static String METHOD_FIND_STATISTICS = SERVER_DATA + "find-stat";
	public final static String METHOD_TATA_BANNER_POSITION = SERVER_DATA + "banner-position";
	/** 搜索热词 */
	public final static String SERVER_SEARCH_PHRASE = SERVER_COMMUNITY + "search-phrase";

	// ---------------- 电商 ----------------
	/** 小工具页面 */
	public final static String METHOD_TOOL = SERVER_E_BUSINESS + "tool";
	/** U币商城 */
	public final static String URL_UCOIN_MALL = SERVER_E_BUSINESS + "ucoin-mall";
	/** 淘宝订单列表 */
	public final static String TAOBAO_SETTING_URL = SERVER_TAOBAO + "my-orders";

	/**
	 * 淘宝订单详情页
	 */
	public static String GetTaoBaoOrderDetailUrl(String orderId) {
		// orderId is appended as is, with no URL encoding. For example, "12" gives SERVER_TAOBAO
		// followed by order-detail?order_id=12.
		return SERVER_TAOBAO + "order-detail?order_id=" + orderId;
	}
}
