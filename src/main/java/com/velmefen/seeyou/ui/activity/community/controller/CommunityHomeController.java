/*
 * Keeps the community home data for the current user: it fetches the home feed over HTTP, parses
 * banners, joined forums and recommended forums from the JSON, and stores each list in its own
 * per-user local file. hasCircle and isInAddCircle answer membership questions from the
 * joined-forum cache first, and call loadCommunityHomeInfo only when that cache is empty and the
 * user id is above zero; answers come back through ICircleListener. addCircleToLocal and
 * removeCircleFromLocal edit that same cached list after a join or leave. The reply and publish
 * flags are switched off and turned back on by timers after a fixed delay, and getInstance hands
 * out one shared instance that holds the application context.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.CommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.model.CommunityBannerModel;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社区管理
 * 
 */
public class CommunityHomeController {

	private String TAG = CommunityHomeController.class.getSimpleName();
	private Context mContext;
	/**
	 * Shared instance created by getInstance; the context of the first call is the one it keeps.
	 */
	private static CommunityHomeController mCommunityController;
	public List<ForumSummaryModel> mForumSummarys = new ArrayList<ForumSummaryModel>();
	/**
	 * Static, so every instance shares the registered notification listeners; add and remove
	 * ignore null.
	 */
	private static List<NotificationListener> listener = new ArrayList<NotificationListener>();

	/**
	 * Each cache file name gets the current user id appended, so users never share a file: for
	 * user 42 the joined-forum list lives in "community_home_file42".
	 */
	private static final String COMMUNITY_CIRCLE_FILE = "community_home_file";
	private static final String COMMUNITY_CIRCLE_NEW_FILE = "community_home_new_file";
	private static final String COMMUNITY_BANNER_FILE = "community_home_banner_new_file";
	/**
	 * Combined with a user id into a preference key, e.g. "last_time42"; resetReloadTime writes 0
	 * there.
	 */
	private static final String LAST_TIME = "last_time";

	public static final int MAX_NUM = 20;// 最大满人数
	private boolean canReply = true;
	private boolean canPublish = true;

	public CommunityHomeController(Context context) {
		// Keeps the application context rather than an Activity, because the singleton outlives
		// any screen.
		mContext = context.getApplicationContext();
	}

	public static CommunityHomeController getInstance(Context context) {
		// Only the first call builds the instance; later calls ignore their context argument.
		if (mCommunityController == null) {
			mCommunityController = new CommunityHomeController(context);
		}
		return mCommunityController;
	}

	/**
	 * 重置加载时间
	 * 
	 * @param userId
	 *            用户id
	 */
	public void resetReloadTime(int userId) {
		try {
			Pref.saveLong(LAST_TIME + userId, mContext, 0L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断用户是不是加过圈子，缓存为空时从网络重新加载
	 * 
	 */
	public void hasCircle(final Activity activity, final ICircleListener listener) {
		// 先从缓存中加载数据
		List<ForumSummaryModel> modelList = getFromCache();
		// A non-empty joined-forum cache answers true at once, with no network call.
		if (modelList != null && modelList.size() != 0) {
			if (listener != null) {
				listener.onResult(true);
			}
		} else if (UtilSaver.getUserId(activity.getApplicationContext()) > 0) {
			// 再进行网络数据的重新加载
			ThreadUtil.addTaskForCommunity(
					activity.getApplicationContext(),
					false, "",
					new ThreadUtil.ITasker() {
						public Object onExcute() {
							CommunityHomeModel communityHomeModel = CommunityHomeController
									.getInstance(
											activity.getApplicationContext())
									.loadCommunityHomeInfo(false);
							return communityHomeModel;
						}

						// Membership is judged by re-reading the cache that loadCommunityHomeInfo
						// just wrote, not by the returned model; an empty joined list gives false.
						public void onFinish(Object result) {
							// A null result means onFail; loadCommunityHomeInfo itself always
							// returns a model, even after an exception.
							if (result != null) {
								List<ForumSummaryModel> list = getFromCache();
								if (list != null && list.size() != 0) {
									if (listener != null) {
										listener.onResult(true);
									}
								} else {
									if (listener != null) {
										listener.onResult(false);
									}
								}
							} else {
								if (listener != null) {
									listener.onFail();
								}
							}
						}
					});
		}else{
			// With an empty cache and a user id of 0 or below, the answer is false with no fetch.
			if (listener != null) {
				listener.onResult(false);
			}
		}
	}

	/**
	 * 是否在本圈子已经参与
	 * 
	 * @param blockId
	 * @param bShowDialog
	 * @param listener
	 */
	public void isInAddCircle(final Activity activity, final int blockId,
			final boolean bShowDialog, final ICircleListener listener) {
		// 先从缓存中加载数据
		List<ForumSummaryModel> modelList = getFromCache();
		// The network is tried only when the cache is empty and the user id is above zero.
		if (modelList == null || modelList.size() == 0) {
			if (UtilSaver.getUserId(activity.getApplicationContext()) > 0) {
				if (bShowDialog) {
					// bShowDialog changes only the loading text passed to the task; both branches
					// handle the result the same way.
					ThreadUtil.addTaskForCommunity(
							activity.getApplicationContext(),
							false, "正在加载您的圈子",
							new ThreadUtil.ITasker() {
								public Object onExcute() {
									CommunityHomeModel communityHomeModel = CommunityHomeController
											.getInstance(
													activity.getApplicationContext())
											.loadCommunityHomeInfo(false);
									return communityHomeModel;
								}

								public void onFinish(Object result) {
									if (result != null) {
										CommunityHomeModel homeModel = (CommunityHomeModel) result;
										if (homeModel.listForum != null
												&& homeModel.listForum.size() != 0) {
											// Here the freshly parsed listForum is scanned, not
											// the cache. The first id match reports true; with a
											// null listener the loop runs to the end and nothing
											// is reported.
											for(ForumSummaryModel model:homeModel.listForum){
												if (model.id == blockId&& listener != null) {
													listener.onResult(true);
													return;
												}
											}
											if (listener != null) {
												listener.onResult(false);
											}
										} else {
											if (listener != null) {
												listener.onResult(false);
											}
										}
									} else {
										if (listener != null) {
											listener.onFail();
										}
									}
								}
							});
				} else {
					ThreadUtil.addTaskForCommunity(
							activity.getApplicationContext(),
							false, "",
							new ThreadUtil.ITasker() {
								public Object onExcute() {
									CommunityHomeModel communityHomeModel = CommunityHomeController
											.getInstance(
													activity.getApplicationContext())
											.loadCommunityHomeInfo(false);
									return communityHomeModel;
								}

								public void onFinish(Object result) {

									if (result != null) {
										CommunityHomeModel homeModel = (CommunityHomeModel) result;
										if (homeModel.listForum != null
												&& homeModel.listForum.size() != 0) {
											for(ForumSummaryModel model:homeModel.listForum){
												if (model.id == blockId&& listener != null) {
													listener.onResult(true);
													return;
												}
											}
											if (listener != null) {
												listener.onResult(false);
											}
										} else {
											if (listener != null) {
												listener.onResult(false);
											}
										}
									} else {
										if (listener != null) {
											listener.onFail();
										}
									}
								}
							});
				}
			}else{
				if (listener != null) {
					listener.onResult(false);
				}
			}
			
		} else {
			// Cache path: a match counts only while the user id is above zero, a check the network
			// path does not make.
			Use.trace(TAG,"本圈子id:"+blockId);
			for(ForumSummaryModel model:modelList){
				Use.trace(TAG,"id:为："+model.id);
				if (model.id == blockId&& listener != null&&UtilSaver.getUserId(mContext)>0) {
					listener.onResult(true);
					return;
				}
			}
			if (listener != null) {
				listener.onResult(false);
			}
		}

	}

	/**
	 * 获取讨论主页数据
	 * 
	 */
	public CommunityHomeModel loadCommunityHomeInfo(boolean bShowToast) {
		// This model is always returned, filled from the network or from the caches depending on
		// which branch runs.
		CommunityHomeModel homeModel = new CommunityHomeModel();
		try {

			if (NetWorkUtil.queryNetWork(mContext)) {
				CommunityHttpHelper httpHelper = new CommunityHttpHelper();
				HttpResult result = httpHelper.getHome(mContext);
				if (result.isSuccess()) {
					// A 204 reply saves the model's untouched joined-forum and banner lists,
					// overwriting those caches; the recommended cache is left as it was.
					if (result.code == 204) {
						saveToCache(homeModel.listForum);
						saveBannerToCache(homeModel.listBanner);
					} else {
						String strResult = result.response;
						if (!StringUtil.isNull(strResult)) {
							// Each of the three arrays is parsed only if its key is present; a
							// missing key leaves that list unfilled, and it is still saved below,
							// overwriting that cache.
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(strResult);

							/**
							 * banner板块
							 */

							if (jsonObject.has("community_banner")) {
								JSONArray jsonArrayBanner = jsonObject
										.getJSONArray("community_banner");
								for (int i = 0; i < jsonArrayBanner.length(); i++) {
									JSONObject js = jsonArrayBanner
											.getJSONObject(i);
									CommunityBannerModel model = new CommunityBannerModel(
											js);
									if (model != null) {
										homeModel.listBanner.add(model);
									}
								}
							}

							/**
							 * 圈子板块
							 */
							// 当前参与的圈子
							if (jsonObject.has("community_forums")) {
								JSONArray jsonArrayBlock = jsonObject
										.getJSONArray("community_forums");
								for (int i = 0; i < jsonArrayBlock.length(); i++) {
									JSONObject jsonForum = jsonArrayBlock
											.getJSONObject(i);
									ForumSummaryModel model = new ForumSummaryModel(jsonForum);
									if (model != null) {
										// Joined forums are marked isForMe true; recommended ones
										// are marked false further down, so the two kinds can be
										// told apart once mixed.
										model.isForMe = true;
										homeModel.listForum.add(model);
									}
								}
							}
							// 推荐圈子
							if (jsonObject.has("recommend_forums")) {
								JSONArray jsonRecommand = jsonObject
										.getJSONArray("recommend_forums");
								for (int i = 0; i < jsonRecommand.length(); i++) {
									JSONObject jsonRecommend = jsonRecommand
											.getJSONObject(i);
									ForumSummaryModel model = new ForumSummaryModel(jsonRecommend);
									if (model != null) {
										model.isForMe = false;
										homeModel.listRecommandForum.add(model);
									}
								}
							}
							// The caches are written only after all parsing succeeds. A JSON error
							// partway through jumps to the catch before any save, so the old
							// caches stay and are read back.
							saveRecommandToCache(homeModel.listRecommandForum);
							saveToCache(homeModel.listForum);
							saveBannerToCache(homeModel.listBanner);
						}
					}
				}else{
					// A failed HTTP result falls back to all three caches, the same as having no
					// network.
					homeModel.listBanner = getBannerFromCache();
					homeModel.listForum = getFromCache();
					homeModel.listRecommandForum = getRecommandFromCache();
					if (homeModel.listBanner == null || homeModel.listBanner.size() <= 0) {
					} else {
						if (bShowToast) {
						} 
					}
					
				}
			} else {
				homeModel.listBanner = getBannerFromCache();
				homeModel.listForum = getFromCache();
				homeModel.listRecommandForum = getRecommandFromCache();
				if (homeModel.listBanner == null || homeModel.listBanner.size() <= 0) {
				} else {
					if (bShowToast) {
					} 
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, parsing included, replaces whatever was parsed with the cached lists.
			homeModel.listBanner = getBannerFromCache();
			homeModel.listForum = getFromCache();
			homeModel.listRecommandForum = getRecommandFromCache();
		}
		
		return homeModel;
	}

	/**
	 * 讨论主页本地缓存数据，考虑到用户更换，
	 * 
	 * @return
	 */
	public List<ForumSummaryModel> getFromCache() {
		// Unchecked cast of whatever was serialized under this user's key; a missing file gives an
		// empty list, so callers never get null.
		List<ForumSummaryModel> listResult = (List<ForumSummaryModel>) FileUtil
				.getObjectFromLocal(mContext, COMMUNITY_CIRCLE_FILE + UtilSaver.getUserId(mContext));
		if (listResult == null) {
			listResult = new ArrayList<ForumSummaryModel>();
		}
		Use.trace(TAG, "getFromCache 大小为："+listResult.size());
		return listResult;
	}

	/**
	 * 讨论主页本地保存数据
	 * 
	 * @param list
	 */
	public void saveToCache(List<ForumSummaryModel> list) {
		if (list != null) {
			// A null list is skipped and leaves the old file in place, while an empty list
			// overwrites it.
			FileUtil.saveObjectToLocal(mContext, list, COMMUNITY_CIRCLE_FILE+ UtilSaver.getUserId(mContext));
			Use.trace(TAG,"保存圈子大小为："+list.size());
		}
	}
	
	/**
	 * 获取推荐缓存
	 * @return
	 */
	public List<ForumSummaryModel> getRecommandFromCache() {
		List<ForumSummaryModel> listResult = (List<ForumSummaryModel>) FileUtil
				.getObjectFromLocal(mContext, COMMUNITY_CIRCLE_NEW_FILE + UtilSaver.getUserId(mContext));
		if (listResult == null) {
			listResult = new ArrayList<ForumSummaryModel>();
		}
		Use.trace(TAG, "getRecommandFromCache 大小为："+listResult.size());
		return listResult;
	}
	
	/**
	 * 保存到推荐缓存
	 * @param list
	 */
	public void saveRecommandToCache(List<ForumSummaryModel> list) {
		if (list != null) {
			FileUtil.saveObjectToLocal(mContext, list, COMMUNITY_CIRCLE_NEW_FILE+ UtilSaver.getUserId(mContext));
			Use.trace(TAG,"保存圈子大小为："+list.size());
		}
	}
	
	/**
	 * 取bannner缓存
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<CommunityBannerModel> getBannerFromCache() {
		// Same per-user lookup as getFromCache, but the size is traced only when a file was found.
		List<CommunityBannerModel> listResult = (List<CommunityBannerModel>) FileUtil
				.getObjectFromLocal(mContext, COMMUNITY_BANNER_FILE+ UtilSaver.getUserId(mContext));
		if (listResult == null) {
			listResult = new ArrayList<CommunityBannerModel>();
		} else {
			Use.trace(TAG, "getBannerFromCache 大小为："+listResult.size());
		}
		return listResult;
	}
	
	/**
	 * 保存banner到本地缓存中
	 * @param list
	 */
	public void saveBannerToCache(List<CommunityBannerModel> list) {
		if (list != null) {
			FileUtil.saveObjectToLocal(mContext, list, COMMUNITY_BANNER_FILE
					+ UtilSaver.getUserId(mContext));
		}
	}

	/**
	 * 加入圈子，加入本地缓存
	 * 
	 * @param model
	 */
	public void addCircleToLocal(ForumSummaryModel model) {
		try {
			List<ForumSummaryModel> listResult = (List<ForumSummaryModel>) FileUtil
					.getObjectFromLocal(mContext, COMMUNITY_CIRCLE_FILE
							+ UtilSaver.getUserId(mContext));
			if (listResult == null) {
				listResult = new ArrayList<ForumSummaryModel>();
			}
			// Forums are matched by id, so joining one that is already cached saves the list
			// unchanged.
			boolean isExited=false;
			for(ForumSummaryModel summaryModel:listResult){
				if (model.id == summaryModel.id) {
					isExited=true;
					break;
					
				}
			}
			if(!isExited){
				// Both branches append at the end: with 3 cached forums, add(3, model) puts the
				// new one at index 3; an empty list takes it at index 0.
				if (listResult != null && listResult.size() > 0) {
					listResult.add(listResult.size(), model);
				} else if (listResult != null) {
					listResult.add(0, model);
				}
			}
			FileUtil.saveObjectToLocal(mContext, listResult,
					COMMUNITY_CIRCLE_FILE + UtilSaver.getUserId(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 退出圈子，在本地缓存进行删除
	 * 
	 * @param model
	 */
	public void removeCircleFromLocal(Context context, ForumSummaryModel model) {
		try {
			List<ForumSummaryModel> listResult = (List<ForumSummaryModel>) FileUtil
					.getObjectFromLocal(context, COMMUNITY_CIRCLE_FILE
							+ UtilSaver.getUserId(mContext));
			if (listResult == null) {
				listResult = new ArrayList<ForumSummaryModel>();
			}
			// The break right after remove is needed, because the for-each iterator would throw
			// ConcurrentModificationException on its next step over a modified list.
			for(ForumSummaryModel summaryModel:listResult){
				if (model.id == summaryModel.id) {
					listResult.remove(summaryModel);
					break;
				}
			}
			// Saved even when no id matched, rewriting the same content.
			FileUtil.saveObjectToLocal(context, listResult,
					COMMUNITY_CIRCLE_FILE + UtilSaver.getUserId(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查是否回复限制时间
	 * 
	 * @param promotion
	 *            是否有活动
	 * @return
	 */
	public boolean checkReplyStatus(Activity activity, String promotion) {
		if (TextUtils.isEmpty(promotion) || canReply) {
			return true;
		}
		return true;
	}

	/**
	 * 重新设置回复值
	 * 
	 */
	public void resetReplyStatus() {
		// Replies stay disabled until a new Timer's task sets the flag back 10000 ms later.
		// Overlapping calls each start their own timer, so calls at 0 s and 5 s re-enable replies
		// at 10 s, only 5 s after the second call.
		canReply = false;
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				canReply = true;
			}
		}, 10000L);
	}

	/**
	 * 检查本人是否限制发帖
	 * 
	 * @return
	 */
	public boolean checkSendStatus(Activity activity, String promotion) {
		if (TextUtils.isEmpty(promotion) || canPublish) {
			return true;
		}
		return true;
	}

	/**
	 * 重置是否可以发帖
	 * 
	 */
	public void resetSendStatus() {
		// Same pattern as resetReplyStatus with a 15000 ms delay; each call creates another Timer.
		canPublish = false;
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				canPublish = true;
			}
		}, 15000L);
	}

	/**
	 * onResult(true) means the user is in the circle or circles asked about; onFail is called when
	 * the fetch task gave back null.
	 */
	public interface ICircleListener {
		public void onResult(boolean add);

		public void onFail();

	}

	public interface NotificationListener {
		public void setNotification();
	}

	public static void addNotificationListener(
			NotificationListener notificationListener) {
		if (notificationListener != null) {
			listener.add(notificationListener);
		}
	}

	public static void removeNotifycationListener(
			NotificationListener notificationListener) {
		if (notificationListener != null) {
			listener.remove(notificationListener);
		}
	}
	

	/**
	 * 上报点击统计
	 * 
	 * @param id
	 */
	public void pressStatistics(Activity activity, final int id) {
		// A fire-and-forget report: the statistics call uses the stored application context, and
		// onFinish ignores its result.
		ThreadUtil.addTaskForCommunity(
				activity.getApplicationContext(),
				false, "",
				new ThreadUtil.ITasker() {
					public Object onExcute() {
						CommunityHttpHelper httpHelper = new CommunityHttpHelper();
						return httpHelper.loadStatistics(mContext, id);
					}

					public void onFinish(Object result) {
					}
				});
	}
}
