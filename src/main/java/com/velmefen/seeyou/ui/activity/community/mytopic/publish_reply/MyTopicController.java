/*
 * Loads the signed-in user's published topics and replied topics page by page from the community
 * server, turning each element of the JSON array response into a MyTopicModel. It keeps a per-user
 * file cache of the first page, so the list can still be shown when the network is down or the
 * request fails. Every cache key is a fixed prefix plus the user id from UtilSaver, so each
 * account reads and writes its own files. A third file records reply entries the user has opened,
 * looked up by topic id and review id. Deletion is handed to ThreadUtil as a task, and its result
 * is reported through onNOtDeleteListener.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTopicController {
	/**
	 * Created on the first getInstance call; later calls return the same object whatever context
	 * they pass.
	 */
	private static MyTopicController mInstance;
	/**
	 * Holds the application context taken in the constructor, which outlives any single activity.
	 */
	private Context mContext;
	private final String MYTOPIC_FILE_NAME = "mypoic_file_name"; //自定义的读取缓存文件名称--->我的话题
	private final String MYREPLY_TOPIC_FILE_NAME = "myreply_tpoic_file_name";//自定义的读取缓存文件名称--->我的回复
	private final String MYREPLY_TOPIC_VIEW_RECORD = "myreply_tpoic_view_record";//我的回复里记录用户查看过的话题ID
	/**
	 * Code of the most recent published-topics response, overwritten on each queryMyTopicList call
	 * that reaches the server.
	 */
	int code;
	/**
	 * Callback for delTopics: success when the server reports success, failure when it reports
	 * failure or the task yields no result.
	 */
	public static interface onNOtDeleteListener {
		public void onNotDeleteSuccess();

		public void onNotDeleteFail();
	}

	public MyTopicController(Context context) {
		mContext = context.getApplicationContext();
	}

	static MyTopicController getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MyTopicController(context);
		}
		return mInstance;
	}

	/**
	 * 我的话题
	 */
	public List<MyTopicModel> getListFromCache() {
		List<MyTopicModel> listTopicModels = null;
		try {
			// The stored object is cast to a list; a file holding another type throws
			// ClassCastException, which is caught so the method falls back to an empty list.
			listTopicModels = (List<MyTopicModel>) FileUtil.getObjectFromLocal(mContext, MYTOPIC_FILE_NAME + UtilSaver.getUserId(mContext));
			if (listTopicModels != null) {
				return listTopicModels;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when there is no cache file, reading fails or the stored value is null; a new
		// empty list is built on each call.
		return new ArrayList<MyTopicModel>();
	}

	private void addToCache(List<MyTopicModel> listTopicModels) {
		try {
			// Overwrites the whole file for this user, so the previous first page is replaced
			// rather than merged.
			FileUtil.saveObjectToLocal(mContext, listTopicModels, MYTOPIC_FILE_NAME + UtilSaver.getUserId(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * An empty or null lastId asks for the first page. Example: offline with lastId null returns
	 * the cached first page, while offline with lastId "42" returns an empty list rather than
	 * repeating the cache.
	 */
	List<MyTopicModel> queryMyTopicList(Context context, int pagecount, String lastId) {
		List<MyTopicModel> listTopic = new ArrayList<MyTopicModel>();
		try {
			if (NetWorkUtil.queryNetWork(context)) {
				CommunityHttpHelper helper = new CommunityHttpHelper();
				HttpResult result = helper.getPublishTopics(context, pagecount, lastId, 3);
				code = result.code; 
				if (result.isSuccess()) {
					String strResult = result.response;
					// Only a successful non-empty first-page response overwrites the cache. The
					// cache therefore holds the most recently loaded first page.
					if (!StringUtil.isNull(strResult)) {
						// Malformed text throws here, and the outer catch returns the still-empty
						// list; an error at element i inside the loop returns the first i models
						// without caching them.
						JSONArray array = NBSJSONArrayInstrumentation.init(strResult);
						int len = array.length();
						for (int i = 0; i < len; i++) {
							JSONObject object = array.getJSONObject(i);
							MyTopicModel model = new MyTopicModel(context, object);
							listTopic.add(model);
						}
						// add to cache
						if(TextUtils.isEmpty(lastId)){
							addToCache(listTopic);
						}
					}

				} else {
					// On a server failure only the first page falls back to the cache; a failed
					// later page yields an empty list.
					if(TextUtils.isEmpty(lastId)){
						listTopic = getListFromCache();
					}
					
				}

			} else {
				if(TextUtils.isEmpty(lastId)){
					listTopic = getListFromCache();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listTopic;
	}

	/**
	 * 我的回复
	 */
	public List<MyTopicModel> getReplyTopicListFromCache() {
		List<MyTopicModel> listTopicModels = null;
		try {
			listTopicModels = (List<MyTopicModel>) FileUtil.getObjectFromLocal(mContext, MYREPLY_TOPIC_FILE_NAME + UtilSaver.getUserId(mContext));
			if (listTopicModels != null) {
				return listTopicModels;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<MyTopicModel>();
	}

	private void addReplyTopicListToCache(List<MyTopicModel> listTopicModels) {
		try {
			FileUtil.saveObjectToLocal(mContext, listTopicModels, MYREPLY_TOPIC_FILE_NAME + UtilSaver.getUserId(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Linear scan of the view record; a match needs both topicid and review_id to be equal, so a
	 * new reply on a topic already seen still counts as unseen.
	 */
	boolean isMyReplyTopicHasView(int topicId,int reviewId){
		try {
			List<MyTopicModel> listMyTopicModels = getReplyTopicViewRecordFromCache();
			if(listMyTopicModels != null && listMyTopicModels.size()>0){
				for(int i = 0 ; i < listMyTopicModels.size(); i++){
					MyTopicModel myTopicModel = listMyTopicModels.get(i);
					if(myTopicModel.topicid == topicId && myTopicModel.review_id == reviewId){
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 添加观看记录
	 */
	void addReplyTopicViewRecordToCache(MyTopicModel myTopicModel) {
		try {
			List<MyTopicModel> listMyTopicModels = getReplyTopicViewRecordFromCache();
			if(listMyTopicModels == null){
				listMyTopicModels = new ArrayList<MyTopicModel>();
			}
			// Appends even when an equal entry is already stored; the whole list is then rewritten
			// to the user's record file.
			listMyTopicModels.add(myTopicModel);
			FileUtil.saveObjectToLocal(mContext, listMyTopicModels, MYREPLY_TOPIC_VIEW_RECORD + UtilSaver.getUserId(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取观看记录
	 */
	public List<MyTopicModel> getReplyTopicViewRecordFromCache() {
		List<MyTopicModel> listTopicModels = null;
		try {
			listTopicModels = (List<MyTopicModel>) FileUtil.getObjectFromLocal(mContext, MYREPLY_TOPIC_VIEW_RECORD + UtilSaver.getUserId(mContext));
			if (listTopicModels != null) {
				return listTopicModels;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<MyTopicModel>();
	}

	/**
	 * Same flow as queryMyTopicList, but paging uses the numeric review id: a lastReviewId of 0 or
	 * below means the first page, and only that page is cached or read back from the cache.
	 */
	List<MyTopicModel> queryMyReplyTopicList(Context context, int pagecount, int lastReviewId) {
		List<MyTopicModel> listTopic = new ArrayList<MyTopicModel>();
		try {
			if (NetWorkUtil.queryNetWork(context)) {
				CommunityHttpHelper helper = new CommunityHttpHelper();
				HttpResult result = helper.getMyReplyTopics(context, pagecount, lastReviewId);
				if (result.isSuccess()) {
					String strResult = result.response;
					if (!StringUtil.isNull(strResult)) {
						JSONArray array = NBSJSONArrayInstrumentation.init(strResult);
						int len = array.length();
						for (int i = 0; i < len; i++) {
							JSONObject object = array.getJSONObject(i);
							MyTopicModel model = new MyTopicModel(context, object);
							listTopic.add(model);
						}
						// add to cache
						if(lastReviewId<=0){
							addReplyTopicListToCache(listTopic);
						}
					}

				} else {
					if(lastReviewId<=0){
						listTopic = getReplyTopicListFromCache();
					}
					
				}

			} else {
				if(lastReviewId<=0){
					listTopic = getReplyTopicListFromCache();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listTopic;
	}

	/**
	 * 删除话题
	 */
	void delTopics(final Activity context,final String ids,final int type, final onNOtDeleteListener onNOtDeleteListener) {
		// onExcute sends the delete request for the given type and ids, and onFinish maps its
		// HttpResult to the listener.
		ThreadUtil.addTaskForCommunity(context.getApplicationContext(), false, "正在删除", new ThreadUtil.ITasker() {

			@Override
			public Object onExcute() {
				CommunityHttpHelper helper = new CommunityHttpHelper();
				return helper.deleteTopics(context, type, ids);
			}

			@Override
			public void onFinish(Object result) {

				HttpResult httpResult = (HttpResult) result; 
				// A null result is treated as a failure, so the listener is still told the outcome
				// when no response object exists.
				if (httpResult == null) {
					if (onNOtDeleteListener != null) {
						onNOtDeleteListener.onNotDeleteFail();
					}
					return;
				}
				if (httpResult.isSuccess()) {
					if (onNOtDeleteListener != null) {
						onNOtDeleteListener.onNotDeleteSuccess();
					}
				} else {
					if (onNOtDeleteListener != null) {
						onNOtDeleteListener.onNotDeleteFail();
					}
				}
			}
		});
	}
}
