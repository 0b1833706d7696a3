/*
 * Fetches the expert ranking list and one expert's detail over HTTP. It also keeps a per-user file
 * cache of per-block show records. Both fetch methods check the network first, treat code -168 as
 * a timeout with a toast, and parse the JSON into RankModel or ExpertModel objects. The single
 * shared instance keeps the last resultCode and result list between calls. addShowModelToCache and
 * isShowed both use the list stored under SHOW_MODEL_FILE plus the user id: the first rewrites it,
 * the second only reads it.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.rank.expertdetail.ExpertModel;
import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankController {

	private static RankController mInstance;
	private String TAG = "RankController";

	/**
	 * Replaced with a new list on each getRankModel call that gets past the timeout check.
	 */
	private List<RankModel> resultSet;

	/**
	 * Stays 0 until the first getRankModel request reaches the server call.
	 */
	private int resultCode = 0;

	public static RankController getInstance() {
		if (mInstance == null) {
			mInstance = new RankController();
		}
		return mInstance;
	}
	
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * Returns null, after a toast, when offline, on timeout or on a JSON error. Returns an empty
	 * list when the response body is null. Otherwise the caller's own entry, if present, sits at
	 * index 0, followed by the experts in server order.
	 */
	List<RankModel> getRankModel(Activity act, int formId, int startFrom) {

		if (!NetWorkUtil.queryNetWork(act)) {
			Use.showToast(act, act.getString(R.string.sync_network_broken));
			return null;
		}

		CommunityHttpHelper mHelper = new CommunityHttpHelper();
		HttpResult mHttpResult = mHelper.getRankListByFormIdNStartFrom(act,
				formId, startFrom);
		// Stored before the timeout check, so getResultCode also reports -168.
		resultCode = mHttpResult.code;
		// -168 表示请求超时
		if (mHttpResult.code == -168) {
			Use.showToast(act, act.getString(R.string.sync_network_slow));
			return null;
		}

		resultSet = new ArrayList<RankModel>();
		JSONObject json;
		try {
			if (mHttpResult.response != null) {
				JSONObject job = NBSJSONObjectInstrumentation.init(mHttpResult.response);
				// If experts is missing, getJSONArray throws and the method returns null even when
				// mine is present.
				JSONArray jsonArray = job.getJSONArray("experts");

				RankModel modelMine = null;
				if (job.has("mine")) {
					JSONObject jobMine = job.getJSONObject("mine");
					modelMine = new RankModel(jobMine);
					// The page URLs are read from the top level of the response, not from mine,
					// and are attached only to the caller's own entry.
					if (job.has("level_url")) {
						modelMine.levelUrl = job.getString("level_url");
					}
					if (job.has("rule_url")) {
						modelMine.ruleUrl = job.getString("rule_url");
					}
					if (job.has("title_url")) {
						modelMine.expertUrl = job.getString("title_url");
					}
					if (job.has("score_url")) {
						modelMine.scoreUrl = job.getString("score_url");
					}

					// The user id comes from local storage, not from the response.
					modelMine.usrId = UtilSaver.getUserId(act
							.getApplicationContext());
				}

				if (modelMine != null) {
					resultSet.add(0, modelMine);
				}
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					json = (JSONObject) jsonArray.get(i);
					RankModel model = new RankModel(json);
					resultSet.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Use.showToast(act, act.getString(R.string.sync_network_broken));
			return null;
		}
		return resultSet;
	}

	@SuppressWarnings("unchecked")
	private List<RankShowModel> getShowModelFromCache(Context mContext) {
		List<RankShowModel> listCache = new ArrayList<RankShowModel>();
		try {
			listCache = (List<RankShowModel>) FileUtil.getObjectFromLocal(
					mContext, SHOW_MODEL_FILE + UtilSaver.getUserId(mContext));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return listCache;
	}

	private static final String SHOW_MODEL_FILE = "show_model_file";

	/**
	 * 向缓存中添加一条
	 */
	void addShowModelToCache(Context mContext, RankShowModel mShowModel) {
		try {
			List<RankShowModel> listCache = getShowModelFromCache(mContext);
			if (listCache == null) {
				listCache = new ArrayList<RankShowModel>();
			}

			// Every entry with the same block id gets its date and flag overwritten, because the
			// loop does not stop at the first match. Only when none matches is the new model
			// appended. Example: cache [A, B] plus a new B updates B in place; a new C gives [A,
			// B, C]. The whole list is then written back.
			boolean bFinded = false;

			for (int i = 0; i < listCache.size(); i++) {
				RankShowModel mItemModle = listCache.get(i);

				if (mItemModle.strBlockId.equals(mShowModel.strBlockId)) {
					// 更新当天的时间戳和是否显示标识符
					mItemModle.calendarToday = mShowModel.calendarToday;
					mItemModle.bShowed = mShowModel.bShowed;
					bFinded = true;
				}
			}

			// 如果缓存表中没有记录,则新建一条
			if (!bFinded) {
				Use.trace(TAG, "加入缓存：" + listCache.size());
				listCache.add(mShowModel);
			}

			Use.trace(TAG, "缓存列表大小为：" + listCache.size());

			FileUtil.saveObjectToLocal(mContext, listCache, SHOW_MODEL_FILE+UtilSaver.getUserId(mContext));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 判读这个是否可以显示
	 */
	boolean isShowed(Context mContext, Calendar calendarToday,String strBlockId) {
		// True as soon as an entry for the block has a stored time strictly before calendarToday.
		// An equal or later time, no entry, or an exception gives false. Example: stored 9:00 and
		// today 10:00 differ by 3600000 ms, so the result is true.
		boolean bShowed = false;

		try {
			List<RankShowModel> listCache = getShowModelFromCache(mContext);
			if (listCache == null) {
				listCache = new ArrayList<RankShowModel>();
			}

			for (int i = 0; i < listCache.size(); i++) {
				RankShowModel mItemModel = listCache.get(i);
				if (mItemModel.strBlockId.equals(strBlockId)) {
					long lDiffTime = calendarToday.getTimeInMillis()
							- mItemModel.calendarToday.getTimeInMillis();
					if (lDiffTime > 0) {
						bShowed = true;
						break;
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return bShowed;
	}

	public ExpertModel getExpertDetail(Context context, int usrId, int pgId,int size, String lastTopicId){

			// Stays null when offline, on timeout, when the request fails or the body is empty, or
			// when parsing throws before the model is created. A throw after creation returns the
			// partly filled model.
			ExpertModel expertModel = null;
			// 若无网络，则直接返回空
			if (!NetWorkUtil.queryNetWork(context)) {
				Use.showToast(context, R.string.sync_network_broken);
			} else {
				CommunityHttpHelper httpHelper = new CommunityHttpHelper();
				HttpResult httpResult=httpHelper.getRankExpertDetail(context, usrId, pgId, size, lastTopicId);

				// -168 表示请求超时
				if (httpResult.code == -168) {
					Use.showToast(context, R.string.sync_network_slow);
				} else {
					try{
						if(httpResult.isSuccess()&&!TextUtils.isEmpty(httpResult.response)){
							expertModel=new ExpertModel();
							JSONObject jsonResult=NBSJSONObjectInstrumentation.init(httpResult.response);
							JSONObject jsonObejct=StringUtil.getJsonObejct(jsonResult,"mine");
							// mine fills the rank header, and data holds the expert's topics, each
							// with its UTC publish date turned into display text.
							expertModel.rankModel=new RankModel(jsonObejct);
							JSONArray jsonArrayTopicList=StringUtil.getJsonArray(jsonResult, "data");
							if(jsonArrayTopicList!=null&&jsonArrayTopicList.length()>=0){
								for(int i=0;i<jsonArrayTopicList.length();i++){
									JSONObject jsonObject = jsonArrayTopicList.getJSONObject(i);
									TopicModel topicModel=new TopicModel(context, jsonObject);
									topicModel.strShowTime = CalendarUtil.convertUtcTime(topicModel.strPublishedDate);
									topicModel.strTopicId = StringUtil.getJsonString(jsonArrayTopicList.getJSONObject(i), "topic_id");
									topicModel.hasImage=StringUtil.getJsonBoolean(jsonArrayTopicList.getJSONObject(i), "has_image");
									// When has_image is true, one entry is added to
									// listTopicImage.
									if(topicModel.hasImage){
										topicModel.listTopicImage.add("");
									}
									// The master icon is cleared on every topic in this list.
									topicModel.userModel.master_icon="";

									expertModel.publishTopicList.add(topicModel);
								}
							}
						}

					}catch (Exception ex){
						ex.printStackTrace();
					}
				}

			}

			return  expertModel;
	}
}
