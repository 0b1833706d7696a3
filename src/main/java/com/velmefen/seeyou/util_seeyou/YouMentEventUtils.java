/*
 * Collects usage events in two ways: a per-user event cache on local storage that is uploaded to a
 * stats endpoint, and Umeng counter events. Each buildJsonAddCache variant acts only when
 * isInstallTime finds the stored flag time is today; it then builds a JSON record on a new thread
 * and appends it with addToCache. loadEventsData posts the cached records as one JSON array. On
 * success it clears the cache and, outside that day, marks the current app version as uploaded.
 * countEvent turns a Model code into an attribute map and fires MobclickAgent.onEvent, and the
 * Jump*, differentiate and selectWork methods map link or category codes to event tags.
 */
package com.velmefen.seeyou.util_seeyou;

import android.content.Context;

import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.http.UtilsHttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YouMentEventUtils {
	/**
	 * Lazily created on the first getInstance call; all lasting state lives in the "eventsSaver"
	 * preferences and the cache file, not in this object.
	 */
	private static YouMentEventUtils mInstance;
	/** 事件缓存文件名前缀(后接用户id) **/
	private static final String FILE_EVENTS_NAME = "events_file";

	public static YouMentEventUtils getInstance() {
		if (mInstance == null) {
			mInstance = new YouMentEventUtils();
		}
		return mInstance;
	}

	/**
	 * The key carries the local version code, so each new app version reads false until
	 * setEventsUploaded(true) runs for it.
	 */
	public boolean isEventsUploaded(Context mContext) {
		boolean isUploadEventsTime = mContext.getSharedPreferences(
				"eventsSaver", Context.MODE_PRIVATE).getBoolean(
				"is_events_upload_" + Use.getVersionCodeForLocal(mContext),
				false);
		return isUploadEventsTime;
	}

	/**
	 * commit() writes synchronously, so the flag is on disk before this returns.
	 */
	public void setEventsUploaded(boolean result, Context mContext) {
		mContext.getSharedPreferences("eventsSaver", Context.MODE_PRIVATE)
				.edit()
				.putBoolean(
						"is_events_upload_"
								+ Use.getVersionCodeForLocal(mContext), result)
				.commit();
	}

	/**
	 * 获取事件上传标志时间
	 * 
	 * @param mContext
	 * @return
	 */
	public Long isEventsTime(Context mContext) {
		// Returns 0 when no time was ever stored for this version; isInstallTime treats 0 as not
		// today.
		long eventsTime = mContext.getSharedPreferences("eventsSaver",
				Context.MODE_PRIVATE).getLong(
				"is_events_time_" + Use.getVersionCodeForLocal(mContext), 0L);
		return eventsTime;
	}

	public void setEventsTime(long times, Context mContext) {
		mContext.getSharedPreferences("eventsSaver", Context.MODE_PRIVATE)
				.edit()
				.putLong(
						"is_events_time_"
								+ Use.getVersionCodeForLocal(mContext), times)
				.commit();
	}

	/**
	 * 比较是否当天安装的
	 * 
	 * @param context
	 * @return true:已是当天完成安装，false:不是当天安装的
	 */
	public boolean isInstallTime(Context context) {
		boolean isInstall = false;
		long installTime = isEventsTime(context);
		// A stored time of 0 or less skips the calendar check and yields false.
		if (installTime > 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(installTime);
			// Compares year, month and day in the device calendar; for example, a time stored at
			// 23:59 yesterday gives false today.
			boolean isToday = CalendarUtil.isYearMonthDaySame(calendar,
					Calendar.getInstance());
			if (isToday) {
				isInstall = true;
			}
		}
		return isInstall;
	}

	/**
	 * 构建一定类型数据
	 * 
	 * @param context
	 * @param dataCategory
	 */
	public void buildJsonAddCache(final Context context, final int dataCategory) {
		// Outside the day matching the stored flag time, the call records nothing.
		if (isInstallTime(context)) {
			// The record is built and written on a separate thread; the caller gets no result, and
			// failures are only printed.
			Thread mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject obj = new JSONObject();
						obj.put("datetime", CalendarUtil
								.convertLocalTimeToUtc(Calendar.getInstance()
										.getTimeInMillis()));
						// This variant always uses category 1 and stores the given int as the data
						// field.
						obj.put("category", 1);
						obj.put("data", dataCategory);
						addToCache(context, obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			mThread.start();
		}
	}

	/**
	 * 构建一定类型数据
	 * 
	 * @param context
	 * @param flagCategory
	 *            分类
	 * @param dataCategory
	 *            数据
	 */
	public void buildJsonAddCache(final Context context,
			final int flagCategory, final Object dataCategory) {
		if (isInstallTime(context)) {
			Thread mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject obj = new JSONObject();
						obj.put("datetime", CalendarUtil
								.convertLocalTimeToUtc(Calendar.getInstance()
										.getTimeInMillis()));
						// The caller chooses the category here, and the data may be any value
						// JSONObject accepts.
						obj.put("category", flagCategory);
						obj.put("data", dataCategory);
						addToCache(context, obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			mThread.start();
		}
	}

	/**
	 * 构建一定类型数据
	 * 
	 * @param context
	 * @param dataCategory
	 *            数据
	 */
	public void buildJsonAddCacheOne(final Context context,
			final int dataCategory) {
		if (isInstallTime(context)) {
			Thread mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject obj = new JSONObject();
						obj.put("datetime", CalendarUtil
								.convertLocalTimeToUtc(Calendar.getInstance()
										.getTimeInMillis()));
						// The int becomes the category and the record has no data field.
						obj.put("category", dataCategory);
						addToCache(context, obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			mThread.start();
		}
	}

	/**
	 * 构建一定类型数据
	 * 
	 * @param context
	 * @param latest_menstruation
	 *            最近一次月经开始时间
	 * @param duration_of_menstruation
	 *            月经长度,不大于0时不写入
	 * @param menstrual_cycle
	 *            月经周期,不大于0时不写入
	 * @param edc
	 *            预产期,为空时不写入
	 * @param baby_birthday
	 *            宝宝生日,为空时不写入
	 */
	public void buildJsonAddCache(final Context context, final String latest_menstruation,final int duration_of_menstruation, 
			final int menstrual_cycle, final String edc, final String baby_birthday) {
		if (isInstallTime(context)) {
			Thread mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject obj = new JSONObject();
						obj.put("datetime", CalendarUtil
								.convertLocalTimeToUtc(Calendar.getInstance()
										.getTimeInMillis()));
						// Category 2 carries a nested object holding only the fields that pass
						// their checks; e.g. cycle 0 and an empty edc leave only the other three
						// keys.
						obj.put("category", 2);
						JSONObject object2 = new JSONObject();
						if (!StringUtil.isNull(latest_menstruation)){
							object2.put("latest_menstruation", latest_menstruation);
						}
						if(duration_of_menstruation>0){
							object2.put("duration_of_menstruation", duration_of_menstruation);
						}
						if(menstrual_cycle>0){
							object2.put("menstrual_cycle", menstrual_cycle);
						}
						if (!StringUtil.isNull(edc)){
							object2.put("edc", edc);
						}
						if (!StringUtil.isNull(baby_birthday)){
							object2.put("baby_birthday", baby_birthday);	
						}
						obj.put("data", object2);
						addToCache(context, obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			mThread.start();
		}
	}

	/**
	 * 把集合的数据变成Json
	 */
	public String getJsonToString(Context context) {
		// Returns "" when the cache is missing or empty, or when any cached record fails to parse,
		// because js is set only after the whole loop finishes.
		String js = "";
		try {
			List<String> list = getFromCache(context);
			if (list != null && list.size() > 0) {
				JSONArray array = new JSONArray();
				for (String object : list) {
					// Each cached string is parsed back to an object, so the array holds nested
					// JSON rather than quoted strings.
					JSONObject object1 = new JSONObject(object);
					array.put(object1);
				}
				js = array.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return js;
	}

	/**
	 * Writes an empty list instead of deleting the file, so later reads return an empty list.
	 */
	public void clearCache(Context context) {
		FileUtil.saveObjectToLocal(context, new ArrayList<String>(),
				FILE_EVENTS_NAME + UtilSaver.getUserId(context));
	}

	/**
	 * The file name ends with the current user id, so each user id has its own cache. The read may
	 * yield null, which addToCache handles.
	 */
	public ArrayList<String> getFromCache(Context context) {
		return (ArrayList<String>) FileUtil.getObjectFromLocal(context,
				FILE_EVENTS_NAME + UtilSaver.getUserId(context));
	}

	/**
	 * Rewrites the whole list on each append: read, add one record, save.
	 */
	public void addToCache(Context context, String obj) {
		ArrayList<String> list = getFromCache(context);
		if (list == null) {
			list = new ArrayList<String>();
		}
		list.add(obj);
		FileUtil.saveObjectToLocal(context, list,
				FILE_EVENTS_NAME + UtilSaver.getUserId(context));
	}

	/**
	 * 统计上传数据
	 * 
	 * @param mActivity
	 */
	public void loadEventsData(final Context mActivity) {
		// 当天安装或本版本尚未上传时才上传
		if (isInstallTime(mActivity.getApplicationContext())
				|| !isEventsUploaded(mActivity.getApplicationContext())) {
			// The upload runs on every call on the install day; on other days it runs only while
			// this version is not yet marked uploaded.
			ThreadUtil.addTaskForBacgroundNetwork(
					mActivity.getApplicationContext(), new ThreadUtil.ITasker() {
						@Override
						public Object onExcute() {
							// With an empty cache no request is made and a bare HttpResult is
							// handed to onFinish.
							List<String> list = getFromCache(mActivity
									.getApplicationContext());
							if (list != null && list.size() > 0) {
								// getJsonToString reads the cache file again to build the posted
								// body.
								HttpResult result = new UtilsHttpHelper()
										.postXiuHttpDatasActivityLogs(
												"http://stats.example/events",
												"/events",
												getJsonToString(mActivity
														.getApplicationContext()),
												mActivity
														.getApplicationContext());
								return result;
							}
							return new HttpResult();
						}

						public void onFinish(Object result) {
							HttpResult httpResult = (HttpResult) result;
							if (httpResult.isSuccess()) {
								// Only a successful post clears the cache, so records survive a
								// failed upload for the next attempt.
								clearCache(mActivity.getApplicationContext());
								// On the install day the flag stays unset, so later calls that day
								// keep uploading new records.
								if (!isInstallTime(mActivity
										.getApplicationContext())) {
									setEventsUploaded(true, mActivity);
								}
							}
						}
					});
		}
	}

	/**
	 * 友盟统计
	 * 
	 * @param context
	 * @param tag
	 *            事件名称标签
	 * @param Model
	 *            事件区域值
	 * @param keyValue
	 *            事件传入值
	 */
	public void countEvent(Context context, String tag, int Model,
			String keyValue) {
		try {
			String loginStr;
			// The map stays empty for NOTHING and for unknown codes.
			HashMap<String, String> map = new HashMap<String, String>();
			switch (Model) {
				case LOGIN:
					// A user id of 0 or less is counted as not logged in.
					if (UtilSaver.getUserId(context) <= 0) {
						loginStr = "否";
					} else {
						loginStr = "是";
					}
					map.put("登录", loginStr);
					break;
				case IDETITY:
					map.put("身份", "" + UtilSaver.getUserIdentify(context));
					break;
				case FROM:
					map.put("来源", keyValue);
					break;
				case TYPE:
					map.put("类别", keyValue);
					break;
				case STYLE:
					map.put("类型", keyValue);
					break;
				case INTERFACE:
					map.put("界面", keyValue);
					break;
				case NOTHING:

					break;
				case WORKS:// 点击发布的作品-->作品
					map.put("作品", keyValue);
					break;
				default:

					break;
			}
			// Only NOTHING sends the bare tag; every other code, unknown ones included, sends the
			// map even when it is empty.
			if (Model != NOTHING) {
				MobclickAgent.onEvent(context.getApplicationContext(), tag,
						map);
			} else {
				MobclickAgent.onEvent(context.getApplicationContext(), tag);
			}
		} catch (Exception e) {
			// Any failure is only traced, so a statistics error never reaches the caller.
			Use.trace("zhixing");
		}
	}

	/******
	 * 友盟统计
	 *
	 ******/
	public static final int LOGIN = -321;// 登录
	public static final int IDETITY = -322;// 身份
	public static final int FROM = -323;// 来源
	public static final int TYPE = -333;// 类别
	public static final int NOTHING = -334;// 无
	public static final int STYLE = -335;// 类型
	public static final int INTERFACE = -336;// 界面
	public static final int WORKS = -337;// 选择发布的作品-->作品

	/** *************************** 发现页点击统计 ********************* **/
	/** 柚币专场 **/
	public static final int TYPE_COIN_SPACE = 10001;
	/** 圈子详情 **/
	public static final int TYPE_CICRE_DETAIL = 10002;
	/** 话题详情 **/
	public static final int TYPE_TOPIC_DETAIL = 10003;
	/** 商品专场 **/
	public static final int TYPE_COMMODITY_SPACE = 10007;
	/** 商品详情 **/
	public static final int TYPE_COMMODITY_DETAIL = 10008;
	/** 皮肤列表 **/
	public static final int TYPE_SKIN_LIST = 10009;
	/** 皮肤详情 **/
	public static final int TYPE_SKIN_DETAIL = 10010;
	/** 0元 **/
	public static final int TYPE_ZERO_LOTTERY = 10011;
	/** 投注页 **/
	public static final int TYPE_BET_PAGE = 10012;
	/** 大转盘页 **/
	public static final int TYPE_DAZHUANGPANG_PAGE = 10013;
	/** 专享特卖 **/
	public static final int TYPE_TODAY_SALE = 10014;
	/** 我的预约 **/
	public static final int TYPE_MY_SUBSCRIBE = 10015;
	/** 我的收藏 **/
	public static final int TYPE_MY_COLLECT = 10016;
	/** 使用花柚币中活动 **/
	public static final int TYPE_USE_UCOIN = 10017;
	/** 内嵌H5页(专享美颜,专享美妆,专享美发等) **/
	public static final int TYPE_EMBEB_HTML = 10018;
	/** 外链 **/
	public static final int TYPE_THE_CHAIN_ = 10019;
	/** O2O服务(专享美甲,专享美妆) **/
	public static final int TYPE_O2O = 10020;

	/**
	 * 
	 * @param context
	 * @param link_type
	 *            点击的类型
	 * @param link_value
	 *            进入对应页面唯一的标识Id
	 */
	public void JumpFindActivity(Context context, int link_type,
			String link_value) {
		// Each known link type fires one or more "fx-" events; types not listed fire nothing.
		switch (link_type) {
			case TYPE_COIN_SPACE: // 柚币专场
				Use.trace("fx-ybzc");
				countEvent(context, "fx-ybzc", NOTHING, null);
				break;
			case TYPE_CICRE_DETAIL: // 圈子详情
				Use.trace("fx-qzxq");
				countEvent(context, "fx-qzxq", NOTHING, null);
				break;
			case TYPE_TOPIC_DETAIL: // --> 进话题详情(话题分享)
				Use.trace("fx-htxq");
				countEvent(context, "fx-htxq", NOTHING, null);
				break;
			case TYPE_COMMODITY_SPACE: // 商品专场
				countEvent(context, "fx-zcsp", NOTHING, null);
				break;
			case TYPE_COMMODITY_DETAIL:// 商品详情
				Use.trace("fx-spxq");
				countEvent(context, "fx-spxq", NOTHING, null);
				break;
			case TYPE_SKIN_LIST:// 皮肤列表
				// A skin list click fires three events: two plain tags and "gxzt" with a source
				// attribute.
				Use.trace("fx-gxzt");
				countEvent(context, "fx-gxzt", NOTHING, null);
				Use.trace("fx-pflb");
				countEvent(context, "fx-pflb", NOTHING, null);
				// 统计皮肤的主题
				Use.trace("gxzt");
				countEvent(context, "gxzt", YouMentEventUtils.FROM,
						"发现-个性主题");
				break;
			case TYPE_SKIN_DETAIL:// 皮肤详情
				Use.trace("fx-pfxq");
				countEvent(context, "fx-pfxq", NOTHING, null);
				break;
			case TYPE_ZERO_LOTTERY:// --》0元抽奖
				Use.trace("fx-cj");
				countEvent(context, "fx-cj", NOTHING, null);
				break;
			case TYPE_BET_PAGE:// --》投注页
				Use.trace("fx-tz");
				countEvent(context, "fx-tz", NOTHING, null);
				break;
			case TYPE_DAZHUANGPANG_PAGE:// --》大转盘页
				Use.trace("fx-zp");
				countEvent(context, "fx-zp", NOTHING, null);
				break;
			case TYPE_TODAY_SALE:// --》专享特卖
				Use.trace("fx-zxtm");
				// Today-sale fires "zxtm" with a source attribute before the plain "fx-zxtm" tag.
				countEvent(context, "zxtm", YouMentEventUtils.FROM, "发现-专享特卖");
				countEvent(context, "fx-zxtm", NOTHING, null);
				break;
			case TYPE_MY_SUBSCRIBE:// --》我的预约
				Use.trace("fx-wdyy");
				countEvent(context, "fx-wdyy", NOTHING, null);
				break;
			case TYPE_MY_COLLECT:// --》我的收藏
				Use.trace("yy-xh");
				countEvent(context, "yy-xh", NOTHING, null);
				break;
			case TYPE_USE_UCOIN:// 花柚币中进入活动  
				Use.trace("fx-hyb");
				countEvent(context, "ybzc", YouMentEventUtils.FROM, "发现-花柚币");
				countEvent(context, "fx-hyb", NOTHING, null);
				break;
			case TYPE_EMBEB_HTML:// 内嵌的H5页面(专享美容-专享美妆-专享美发)
				Use.trace("fx-nqwy");
				countEvent(context, "fx-nqwy", NOTHING, null);
				break;
			case TYPE_THE_CHAIN_:// 外链
				Use.trace("fx-wlwy");
				countEvent(context, "fx-wlwy", NOTHING, null);
				break;
			case TYPE_O2O:// 点击的o2o页
				// A null or non-numeric link_value makes Integer.valueOf throw
				// NumberFormatException out of this method; other numbers fire nothing.
				switch (Integer.valueOf(link_value)) {
					case 10096:// 美妆
						Use.trace("fx-mz");
						// For example, 10096 fires "o2o-zp" with style 美妆 and then "fx-mz".
						differentiate(context, "o2o-zp", 10096);
						countEvent(context, "fx-mz", NOTHING, null);
						break;
					case 10090:// 美发
						Use.trace("fx-mf");
						differentiate(context, "o2o-zp", 10090);
						countEvent(context, "fx-mf", NOTHING, null);
						break;
					case 10001:// 美甲
						Use.trace("fx-mj");
						differentiate(context, "o2o-zp", 10001);
						countEvent(context, "fx-mj", NOTHING, null);
						break;
				}
				break;
		}
	}

	/** *************************** 运营位点击统计 ********************* **/
	/**
	 * 
	 * @Title: JumpOperatingActivity
	 * @Description: 点击运营位的类型区别(包括专享商品)
	 * @param context
	 * @param link_type
	 *            点击的类型
	 * @param link_value
	 *            进入对应页面唯一的标识Id
	 * @return void
	 */
	public void JumpOperatingActivity(Context context, int link_type,
			String link_value) {
		// Fired for every call, before the switch, even for unknown link types.
		countEvent(context, "zxtm-yy", NOTHING, null);
		// TYPE_TODAY_SALE has no case here, so it fires only the "zxtm-yy" event above.
		switch (link_type) {
			case TYPE_COIN_SPACE: // 柚币专场
				countEvent(context, "yy-ybzc", NOTHING, null);
				break;
			case TYPE_CICRE_DETAIL: // 圈子详情
				countEvent(context, "yy-qzxq", NOTHING, null);
				break;
			case TYPE_TOPIC_DETAIL: // --> 进话题详情(话题分享)
				countEvent(context, "yy-htxq", NOTHING, null);
				break;
			case TYPE_COMMODITY_SPACE: // 商品专场
				countEvent(context, "yy-ppzc", NOTHING, null);
				break;
			case TYPE_COMMODITY_DETAIL:// 商品详情
				countEvent(context, "yy-spxq", NOTHING, null);
				break;
			case TYPE_SKIN_LIST:// 皮肤列表
				countEvent(context, "yy-pflb", NOTHING, null);
				break;
			case TYPE_SKIN_DETAIL:// 皮肤详情
				countEvent(context, "yy-pfxq", NOTHING, null);
				break;
			case TYPE_ZERO_LOTTERY:// --》0元抽奖
				countEvent(context, "yy-cj", NOTHING, null);
				break;
			case TYPE_BET_PAGE:// --》投注页
				countEvent(context, "yy-tz", NOTHING, null);
				break;
			case TYPE_DAZHUANGPANG_PAGE:// --》大转盘页
				countEvent(context, "yy-zp", NOTHING, null);
				break;
			case TYPE_MY_SUBSCRIBE:// --》我的预约
				countEvent(context, "yy-wdyy", NOTHING, null);
				break;
			case TYPE_MY_COLLECT:// --》我的收藏
				countEvent(context, "yy-wdsc", NOTHING, null);
				break;
			case TYPE_USE_UCOIN:// 花柚币中进入活动  
				countEvent(context, "yy-hyb", NOTHING, null);
				break;
			case TYPE_EMBEB_HTML:// 内嵌的H5页面(专享美容-专享美妆-专享美发)
				countEvent(context, "yy-nl", NOTHING, null);
				break;
			case TYPE_THE_CHAIN_:// 外链
				countEvent(context, "yy-wl", NOTHING, null);
				break;
			case TYPE_O2O:// 点击的o2o页
				// The same parsing rule applies: a null or non-numeric link_value throws here,
				// after "zxtm-yy" has already fired.
				switch (Integer.valueOf(link_value)) {
					case 10096:// 美妆
						countEvent(context, "yy-mz", NOTHING, null);
						break;
					case 10090:// 美发
						countEvent(context, "yy-mf", NOTHING, null);
						break;
					case 10001:// 美甲
						countEvent(context, "yy-mj", NOTHING, null);
						break;
				}
				break;
		}
	}

	/** ********************** 区别点击 **************************** **/
	/**
	 * 
	 * @Title: differentiate
	 * @Description: 点击作品区别
	 * @return void
	 */
	public void differentiate(Context context, String tag, int kind) {
		// Sends the category name under the STYLE attribute for codes 10096, 10090 and 10001; any
		// other kind fires nothing.
		switch (kind) {
			case 10096:
				countEvent(context, tag, STYLE, "美妆");
				break;
			case 10090:
				countEvent(context, tag, STYLE, "美发");
				break;
			case 10001:
				countEvent(context, tag, STYLE, "美甲");
				break;
		}
	}

	/**
	 * Uses the same three category codes as differentiate, but records the name under the WORKS
	 * attribute.
	 */
	public void selectWork(Context context, String tag, int catid) {
		switch (catid) {
			case 10096:
				countEvent(context, tag, WORKS, "美妆");
				break;
			case 10090:
				countEvent(context, tag, WORKS, "美发");
				break;
			case 10001:
				countEvent(context, tag, WORKS, "美甲");
				break;
		}
	}

	/** 使用花柚币跳转的活动 **/
	public void JumpUseUcoin(Context context, int act_type) {
		// Activity types 1 through 7 each map to one "ybzc-" tag with no attributes; other values
		// fire nothing.
		switch (act_type) {
			case 1:
				countEvent(context, "ybzc-cj", NOTHING, null);
				break;
			case 2:// 投注
				countEvent(context, "ybzc-tz", NOTHING, null);
				break;
			case 3:// 大转盘
				countEvent(context, "ybzc-zp", NOTHING, null);
				break;
			case 4:
				countEvent(context, "ybzc-nq", NOTHING, null);
				break;
			case 5:// 外链
				countEvent(context, "ybzc-wl", NOTHING, null);
				break;
			case 6:
				countEvent(context, "ybzc-pf", NOTHING, null);
				break;
			case 7:
				countEvent(context, "ybzc-zx", NOTHING, null);
				break;
		}
	}
}
