/*
 * Loads the data for one special topic page, trying the network first and falling back to a
 * per-user file cache. loadSpecialTopicData asks CommunityHttpHelper for the page, parses the
 * response into a SpecialTopicModel and writes it to the cache. saveListToCache and
 * getListFromCache build the same file key, so the two stay paired. getOrdianl and
 * getPublished_date sort a page's topics in place and read the first one, which gives the paging
 * values passed back into the next load.
 */
package com.velmefen.seeyou.ui.activity.community.special_topic;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 专题数据管理
 * 
 */
public class SpecialTopicController {
	public final static String SPECIAL_LIST_FILE = "special_list_file";
	/**
	 * Lazily created shared instance; the controller holds no other state.
	 */
	private static SpecialTopicController mInstance;
	public static SpecialTopicController getInstance() {
		if (mInstance == null) {
			mInstance = new SpecialTopicController();
		}
		return mInstance;
	}
	
	/**
	 * 数据
	 * @param mContext
	 * @param special_id 专题id
	 * @param catid 分类id
	 * @param ordianl
	 * @param strPublishedDate
	 * @return
	 */
	public SpecialTopicModel loadSpecialTopicData(Context mContext,int special_id, int catid,int ordianl, String strPublishedDate) {
		// Stays null unless a parsed response or a cache entry is found; any exception is printed
		// and null is returned.
		SpecialTopicModel model = null;
		try {
			//先匹配网络加载数据，如果没有网络，则加载缓存文件
			if (NetWorkUtil.queryNetWork(mContext.getApplicationContext())) {
				CommunityHttpHelper communityHttpHelper = new CommunityHttpHelper();
				HttpResult result = communityHttpHelper.loadSpecialTopicData(mContext.getApplicationContext(), special_id, catid, ordianl, strPublishedDate);
		
				if (result.isSuccess()) {
					String response = result.response;
					if (!StringUtil.isNull(response)) {
						JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
						// Every successful response is cached whatever ordianl is, so the entry
						// for a special_id and catid holds the most recently loaded page.
						model = new SpecialTopicModel(mContext, jsonObject);
						//存入缓存
						saveListToCache(mContext, model,SPECIAL_LIST_FILE,special_id,catid);
					} else {
						// The cache is read only when ordianl is 0; for any other value, an empty
						// response, a failed request or no network all return null.
						if (ordianl == 0) {
							// 网络加载失败，则从缓存读取列表数据
							model = getListFromCache(mContext,SPECIAL_LIST_FILE,special_id,catid);
						}
					}
				}else{
					if (ordianl == 0) {
						// 网络加载失败，则从缓存读取列表数据
						model = getListFromCache(mContext,SPECIAL_LIST_FILE,special_id,catid);
					}
				}
			}else{
				if (ordianl == 0) {
					// 网络加载失败，则从缓存读取列表数据
					model = getListFromCache(mContext,SPECIAL_LIST_FILE,special_id,catid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
	
	/**
	 * 保存列表到缓存
	 * @param mContext
	 *            上下文
	 * @param model 专题数据
	 * @param module 模块
	 */
	public void saveListToCache(Context mContext, SpecialTopicModel model,String module, int special_id, int catid) {
		try {
			// The key is the plain concatenation module + special_id + catid + user id; for
			// example, special_id 12 and catid 3 give "special_list_file123" followed by the user
			// id, so each user keeps a separate cache.
			FileUtil.saveObjectToLocal(mContext, model, module+special_id+catid+UtilSaver.getUserId(mContext));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 从本地缓存获取列表
	 * 
	 * @param mContext
	 * @return
	 */
	public SpecialTopicModel getListFromCache(Context mContext, String module, int special_id, int catid) {
		SpecialTopicModel model = null;
		try {
			Object obj = FileUtil.getObjectFromLocal(mContext, module+special_id+catid+UtilSaver.getUserId(mContext));
			// A missing entry leaves obj null and the cast yields null; an object of another type
			// throws ClassCastException, which is caught, and null is returned.
			model = (SpecialTopicModel) obj;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return model;
	}
	
	
	/**
	 * 按位置排序后取第一条的ordianl
	 * 
	 * @return
	 */
	public int getOrdianl(List<TopicModel> mPageTopicModels) {
		// Sorts the caller's list in place; the list must be non-empty, since get(0) on an empty
		// list throws.
		sortListbyPosition(mPageTopicModels);
		return mPageTopicModels.get(0).ordianl;
	}
	
	/**
	 * 按时间排序后取第一条的发帖时间
	 * 
	 * @return
	 */
	public String getPublished_date(List<TopicModel> mPageTopicModels) {
		// After the ascending sort by calendar, index 0 is the earliest topic, so its
		// strPublishedDate is returned; this also reorders the caller's list.
		sortListbyTime(mPageTopicModels);
		return mPageTopicModels.get(0).strPublishedDate;
	}
	
	
	/**
	 * Sorts in place in ascending order of getCalendar() and returns the same list instance it was
	 * given.
	 */
	public List<TopicModel> sortListbyTime(List<TopicModel> list){
		Collections.sort(list, new Comparator() {

			public int compare(Object o, Object o2) {
				return ((TopicModel) o).getCalendar().compareTo(
						((TopicModel) o2).getCalendar());
			}

		});
		return list;
	}
	/**
	 * Sorts in place in ascending natural order of each topic's ordianl value.
	 */
	public List<TopicModel> sortListbyPosition(List<TopicModel> list){
		Collections.sort(list, new Comparator() {

			public int compare(Object o, Object o2) {
				return ((TopicModel) o).ordianl.compareTo(
						((TopicModel) o2).ordianl);
			}

		});
		return list;
	}
	
	
}
