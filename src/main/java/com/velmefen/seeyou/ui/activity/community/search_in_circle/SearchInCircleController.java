/*
 * Keeps a list of recent search words in shared preferences as one string joined by a separator,
 * and reads back at most five of them. It also loads a block's topics for a tag from the network
 * and keeps them in a local file whose name comes from the block, the tag and a string of the
 * current time. Pinned topic IDs found on a first page, where `last` is empty, are saved in
 * listTopId and used to filter later pages. Load a first page before any load-more page, or the
 * filter has no IDs to work with; getInstance shares one instance, and so one ID list, between
 * callers.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchInCircleController {
	private static final String TAG = "SearchInCircleController";
	
	/**
	 * One shared instance; it keeps the application context of the first call, and the argument
	 * of later calls is ignored.
	 */
	private static SearchInCircleController mInstance;

	static SearchInCircleController getInstance(Activity context) {
		if (mInstance == null) {
			mInstance = new SearchInCircleController(context);
		}
		return mInstance;
	}

	private Context mContext;
	public SearchInCircleController(Activity context) {
		// Holds the application context rather than the Activity, so the shared instance does not
		// keep an Activity alive.
		mContext = context.getApplicationContext();
	}
	
	private static final String SEARCH_SP = "search_in_circle";
	private static final String SEARCH_KEY = "history";
	/**
	 * Goes between entries in the stored string; an entry that contains this text splits into two
	 * entries when read back.
	 */
	private static final String SPIDER = "--imspider--";
	private static final int SEARCH_HISTORY_LIMIT = 5; // 保留记录条数

	/**
	 * Returns null when nothing is stored or reading fails, otherwise up to five entries, newest
	 * first because new words are put at the front. The stored string is never cut down; only this
	 * read is capped. For example, six stored entries return the first five.
	 */
	public String[] getSearchHistory() { // 搜索记录
		String[] res = null, res_new = null;
		try {
			String historys = mContext.getSharedPreferences(SEARCH_SP,
					Context.MODE_PRIVATE).getString(SEARCH_KEY, null);
			if (historys != null) {
				// split takes a regular expression, but the separator has no special characters,
				// so it matches literally; trailing empty pieces are dropped.
				res = historys.split(SPIDER);
			}

			if (res != null) {
				if (res.length > SEARCH_HISTORY_LIMIT) {
					res_new = new String[SEARCH_HISTORY_LIMIT];
					for (int i = 0; i < SEARCH_HISTORY_LIMIT; i++) {
						res_new[i] = res[i];
					}
				} else {
					res_new = new String[res.length];
					for (int i = 0; i < res.length; i++) {
						res_new[i] = res[i];
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res_new;
	}

	void clear() { // 清除搜索记录
		mContext.getSharedPreferences(SEARCH_SP, Context.MODE_PRIVATE).edit().remove(SEARCH_KEY)
				.commit();
	}

	/**
	 * Puts newKey at the front and returns the new stored string. Empty history gives just newKey;
	 * a single entry gets newKey in front unless the two are equal; longer histories lose any
	 * earlier copy of newKey first. For example, "b--imspider--a" plus "a" gives "a--imspider--b".
	 * newKey must not be null on the single-entry path.
	 */
	String addNewKey2History(String newKey) { // 添加搜索文字
		String history = mContext.getSharedPreferences(SEARCH_SP,
				Context.MODE_PRIVATE).getString(SEARCH_KEY, null);
		if (history == null || history.equals("")) {
			history = newKey;
		} else if(history.indexOf(SPIDER)!=-1){
			String[] orgHistory = history.split(SPIDER);
			StringBuilder finalString = new StringBuilder();

			List<String> datas = new LinkedList<String>(Arrays.asList(orgHistory));
			if(datas.indexOf(newKey)!=-1){
				datas.remove(datas.indexOf(newKey));
			}
			datas.add(0, newKey);
			
			// Adds the separator after every item except the last, so there are no empty pieces
			// when the string is split.
			for(int i=0;i<datas.size();i++){
				if(i<datas.size()-1)
					finalString.append(datas.get(i) + SPIDER);
				else finalString.append(datas.get(i));
			}
			
			history = finalString.toString();
		} else {
			if (!newKey.equals(history))
				history = newKey + SPIDER + history;
		}
		mContext.getSharedPreferences(SEARCH_SP, Context.MODE_PRIVATE).edit()
				.putString(SEARCH_KEY, history.toString()).commit();
		return history.toString();
	}


	/**
	 * 获取所有标签
	 * 
	 * @return
	 */
	public List<String> getTags(){
		List<String> tags = new ArrayList<String>();
		return tags;
	}
	
	/**
	 * Filled only by first-page loads and read by load-more pages, so it carries state from one
	 * call to the next.
	 */
	private List<String> listTopId = new ArrayList<String>(); // 置顶帖子信息列表
	/**
	 * Returns null when there is no file or reading fails. The name uses the current time string,
	 * so a read finds only files saved while CalendarUtil gave the same string.
	 */
	public List<TopicModel> getSearchInCircleByTagFromCache(Context context,int blockId,int tagId) {
		List<TopicModel> objectFromLocal = null;
		try {
			objectFromLocal = (List<TopicModel>) FileUtil
					.getObjectFromLocal(
							context,
							SEARCH_IN_CIRCLE_BY_TAG_FILE
									+ "_"
									+ blockId
									+ "_"
									+ tagId
									+ "_"
									+ CalendarUtil
											.convertCalendarToString2(Calendar
													.getInstance()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return objectFromLocal;
	}
	// 缓存搜索数据文件
	private static final String SEARCH_IN_CIRCLE_BY_TAG_FILE = "search_in_circle_by_tag";

	/**
	 * Returns an empty list when offline or when the request fails. If parsing throws partway
	 * through, the items added so far are returned without filtering. An empty `last` marks a
	 * first page.
	 */
	public List<TopicModel> loadSearchInCircleByTagData(Context context,int blockId, int tagId,
			int pagecount, String last) {
		List<TopicModel> listResult = new ArrayList<TopicModel>();
		try {
			if(NetWorkUtil.queryNetWork(context)){
				CommunityHttpHelper commHttp = new CommunityHttpHelper();
				HttpResult result =commHttp.getTopicListByMarkId(context.getApplicationContext(), 
						blockId,tagId,pagecount,last,"","");
				if(result!=null&&result.isSuccess()){
					String strResult = result.response;
					if (!StringUtil.isNull(strResult)) {
						JSONArray jsonArray = NBSJSONArrayInstrumentation.init(strResult);
						listResult.clear();
						int size = jsonArray.length();
						for (int i = 0; i < size; i++) {
							JSONObject json = (JSONObject) jsonArray.get(i);
							TopicModel model = new TopicModel(context, json);
							listResult.add(model);
						}
						// 过滤搜索结果
						if(TextUtils.isEmpty(last)) {
							// 过滤置顶帖
							filterTopTopic(listResult, false);							
						} else {
							// 过滤置顶帖
							filterTopTopic(listResult, true);														
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listResult;
	}

	public void saveSearchInCircleByTagToCache(Context context,
			List<TopicModel> model,int blockId,int tagId) {
		// A null list is not saved; the file name is built the same way as in the cache read.
		if(model!=null){				
			try {
				FileUtil.saveObjectToLocal(context, model,
						SEARCH_IN_CIRCLE_BY_TAG_FILE + "_"+blockId + "_" + tagId + "_"
								+ CalendarUtil
										.convertCalendarToString2(Calendar
												.getInstance()));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
	/**
	 * 过滤置顶帖
	 * @param list 帖子列表
	 * @param loadMore 是否已加载更多
	 * @return 帖子列表
	 */
	private List<TopicModel> filterTopTopic(List<TopicModel> list, boolean loadMore) {
		// Changes the list in place. On a first page it first records the IDs of pinned topics.
		// Then, for each pinned ID, it removes one match. On a first page it removes only a match
		// below the pinned block; on later pages it removes a match at any position.
		try{
			if(list!=null&&!loadMore){
				listTopId.clear();
				for(TopicModel model : list) {
					if(model.bTop){
						listTopId.add(model.strTopicId);	
						Use.trace(TAG, "置顶ID："+model.strTopicId);
					}
				}
				Use.trace(TAG, "获取置顶帖子数目为："+listTopId.size());
			}
			// 过滤帖子
			if(list!=null){
				for(int i=0;i<listTopId.size();i++){
					String strTopicId = listTopId.get(i);
					for(int j=0;j<list.size();j++) {
						if(loadMore) {
							if(strTopicId.equals(list.get(j).strTopicId)){
								// Breaking after one removal means the shifted indexes are never
								// used again in this loop.
								list.remove(j);	
								Use.trace(TAG, "删除2："+j);
								break;
							}								
						} else {
							// Needing j beyond the count of pinned IDs keeps the pinned copies at
							// the top. With IDs [x,y] and list [x,y,a,x], only index 3 is removed,
							// giving [x,y,a].
							if(strTopicId.equals(list.get(j).strTopicId)&&j>listTopId.size()-1){
								list.remove(j);
								Use.trace(TAG, "删除："+j);
								break;
							}							
						}
					}
				}
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return list;
	}

}
