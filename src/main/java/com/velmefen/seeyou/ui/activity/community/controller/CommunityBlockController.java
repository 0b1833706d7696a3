/*
 * Loads a community block's header data and topic lists. It prefers the network and falls back to
 * two local stores: a per-user serialized file for the header model and a TopicListDataBase for
 * topic lists. queryBlockInfo fetches and parses the header and rewrites the file cache whenever
 * the request succeeds, and the two async methods hand cache or network results back through
 * listener interfaces. Both topic-list queries parse a JSON array into TopicModel objects and pass
 * it through filterTopTopic. That filter keeps pinned-topic ids in the shared listTopId between a
 * first-page load and later load-more calls, so a first page must be fetched before paging for the
 * filter to remove anything.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.community.db.topic_db.TopicListDataBase;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.BlockAdModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockDisplayModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.model.BlockMarkModel;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子板块控制器
 */
public class CommunityBlockController {
	/**
	 * Prefix of the header cache file name. The full key is prefix + blockId + "_" + userId, so
	 * block 12 for user 345 gives "block_header_cache_file12_345", and each user keeps a separate
	 * copy per block.
	 */
	private static final String BLCOK_HEADER_CACHE_FILE = "block_header_cache_file";

	public static int TYPE_RANK = 0; //话题详情排行榜
	public static int TYPE_BLOCK_LIST = 2; //话题详情板块列表
	public static int TYPE_SPECIAL_TOPIC = 70; //话题详情专题插件
	public static int TYPE_INSIDE_BROWSER = 4; //话题详情分享插件 -  内置浏览器
	public static int TYPE_SIDE_BROWSER = 3; //话题详情分享插件 - 侧边栏内置浏览器

	public static int TYPE_TOPIC_DETAIL = 1; //话题详情字段，用于获取有副标题的插件
	public interface OnModeListener {
		void onModeResult(int typeMode, BlockHomeModel mode);
	}

	private String TAG = "CommunityBlockController";

	public interface OnBlockCacheListener {
		void onBlockCache(BlockModel blockModel);
	}

	/**
	 * Opened on the application context, so holding it does not keep an Activity alive. Once
	 * close() sets it to null, clearCache and addToCache do nothing and getListFromCache returns
	 * an empty list.
	 */
	private TopicListDataBase topicListDataBase;
	private BlockHomeModel blockDetailModel = new BlockHomeModel();

    /**
     * Ids of the pinned topics from the most recent first-page load. Both topic-list queries on
     * this instance share it, and filterTopTopic reads it on later load-more pages.
     */
    private List<String> listTopId = new ArrayList<>();

    public CommunityBlockController(Context context){
        if (topicListDataBase == null){
            topicListDataBase = new TopicListDataBase(context.getApplicationContext());
        }
    }
    public void close(){
        if (topicListDataBase != null){
            topicListDataBase.close();
            topicListDataBase = null;
        }
    }

	public void clear(){
		blockDetailModel.clear();
	}

	public BlockHomeModel getBlockDetail() {
		return blockDetailModel;
	}

    /**
     * 清除某个板块的话题缓存
     * @param strBlockId
     */
    public void clearCache(String strBlockId){
        // strBlockId must parse as an int, otherwise Integer.valueOf throws NumberFormatException
        // out of this method uncaught.
        if (topicListDataBase != null){
            topicListDataBase.deleteTopicByBlock(Integer.valueOf(strBlockId));
            topicListDataBase.close();
        }
    }

    /**
     * 把某个板块的话题列表存入缓存
     * @param listTopic
     */
    public void addToCache(List<TopicModel> listTopic, int blockId){
        if (topicListDataBase != null){
            // The pinned count is only logged; every topic in listTopic, pinned or not, is written
            // under blockId.
            int count = 0;
            Iterator iter = listTopic.iterator();
            while (iter.hasNext()){
                TopicModel topic = (TopicModel) iter.next();
                if (topic.bTop){
                    count++;
                }
            }
            Use.trace(TAG, "置顶数据加入缓存数目：" + count);
            topicListDataBase.addTopicList(listTopic, blockId);
            topicListDataBase.close();
        }
    }

    /**
     * 从缓存中获取某个板块的话题列表信息
     * @param strBlockId
     * @return
     */
    public List<TopicModel> getListFromCache(String strBlockId, int filter){
        if (topicListDataBase != null){
            // Same int-parsing precondition as clearCache; filter is passed to the database query
            // to choose which cached topics come back.
            return topicListDataBase.queryTopicListByBlockId(Integer.valueOf(strBlockId), filter);
        } else {
            return new ArrayList<TopicModel>();
        }
    }

    /**
     * 从缓存中获取某个板块的基本信息
     * @param context
     * @param blockId
     * @return
     */
    public BlockHomeModel getHeaderCache(Context context, int blockId){
        BlockHomeModel blockModel = null;

        try {
            // Any exception while reading or casting is swallowed and null is returned, so callers
            // treat an unreadable cache the same as no cache.
            blockModel = (BlockHomeModel) FileUtil.getObjectFromLocal(context, BLCOK_HEADER_CACHE_FILE+blockId+"_" + UtilSaver.getUserId(context));
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return blockModel;
    }

    /**
     * 存储某个板块的信息
     * @param context
     * @param blockId
     * @param blockModel
     */
    private void saveHeaderCache(Context context, int blockId, BlockHomeModel blockModel){
        try {
            // A null model is not written, so an existing cache file for this block and user stays
            // untouched.
            if (blockModel != null){
                FileUtil.saveObjectToLocal(context, blockModel, BLCOK_HEADER_CACHE_FILE+blockId+"_" + UtilSaver.getUserId(context));
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 优先取板块缓存，无缓存，再取网络
     * @param activity
     * @param blockId
     * @param listener
     */
    public void getBlockHomeModelFromLocalOrNetwork(final Context activity,
			int blockId, final boolean bFromHome, final OnModeListener listener) {
        try {
            // The cache is checked first and the network only when no cache exists, so a present
            // cache is returned without refreshing it. The listener gets typeMode 1 and a result
            // that is null when both sources fail or blockId is not positive.
            ThreadUtil.addTaskForCommunity(activity.getApplicationContext(),false, "", new ThreadUtil.ITasker() {
                @Override
                public void onFinish(Object resultObj) {
                    BlockHomeModel result = (BlockHomeModel) resultObj;
                    if (listener != null){
                        listener.onModeResult(1, result);
                    }
                }

                @Override
                public Object onExcute() {
                    BlockHomeModel blockHomeModel = getHeaderCache(activity, blockId);
                    if (blockHomeModel == null){
                        blockHomeModel = queryBlockInfo(activity, blockId, bFromHome);
                    }
                    return blockHomeModel;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     *
     * @param activity
     * @param blockId
     * @param listener
     */
    public void queryCacheBlockModel(final Activity activity, final int blockId, final OnBlockCacheListener listener){
        try {
            ThreadUtil.addTaskForCommunity(activity.getApplicationContext(),true, "", new ThreadUtil.ITasker() {
                @Override
                public void onFinish(Object resultObj) {
                    // Both a null result and an empty home model are reported as null, so the
                    // listener only ever receives a BlockModel from a non-empty cached header.
                    if (resultObj == null){
                        if (listener != null){
                            listener.onBlockCache(null);
                        }
                    } else {
                        BlockHomeModel homeModel = (BlockHomeModel) resultObj;
                        if (homeModel != null && !homeModel.isEmpty()){
                            if (listener != null){
                                listener.onBlockCache(homeModel.blockModel);
                            }
                        } else {
                            if (listener != null){
                                listener.onBlockCache(null);
                            }
                        }
                    }
                }

                @Override
                public Object onExcute() {
                    return getHeaderCache(activity, blockId);
                }
            });
        } catch (Exception ex){
            ex.printStackTrace();
            // If scheduling the task throws, the listener is told null right away on the calling
            // thread instead of from onFinish.
            if (listener != null) {
                listener.onBlockCache(null);
            }
        }
    }

    /**
     * 根据板块ID获取板块的信息
     * @param strId
     * @return
     */
    public BlockHomeModel queryBlockInfo(Context context, int strId, boolean bFromHome){
        // A non-positive id returns null without consulting the cache or the network.
        if (strId <= 0){
            return null;
        }
        BlockHomeModel dataModel = null;
        try {
            // Offline, the cached header is returned as is, possibly null.
            if (!NetWorkUtil.queryNetWork(context)){
                dataModel = getHeaderCache(context, strId);
            } else {
				CommunityHttpHelper http = new CommunityHttpHelper();
                HttpResult result = http.getBolckInfoById(context, strId, bFromHome);
                if (result.isSuccess()){
                    String strResult = result.response;
					JSONObject object = NBSJSONObjectInstrumentation.init(strResult);
                    dataModel = new BlockHomeModel();
					// Banner, tags and data each parse in their own try block, so a malformed
					// section does not discard the others; items added before a failure stay in
					// the list.
					try {
						if (object.has("banner")) {
							JSONArray array = object.getJSONArray("banner");
							for (int i = 0; i < array.length(); i++) {
								JSONObject json = array.getJSONObject(i);
								BlockAdModel model = new BlockAdModel(json);
								dataModel.blockAdModels.add(model);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					try {
						if (object.has("tags")) {
							JSONArray array = object.getJSONArray("tags");
							for (int i = 0; i < array.length(); i++) {
								JSONObject json = array.getJSONObject(i);
								BlockMarkModel model = new BlockMarkModel(json);
								dataModel.blockMarkModelList.add(model);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

                    try {
                        if (object.has("data")){
                            JSONObject json = object.getJSONObject("data");
                            ForumSummaryModel forumModel = new ForumSummaryModel(json);
                            BlockModel blockModel = new BlockModel(forumModel);
                            dataModel.blockModel = blockModel;
                        }
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }

                    try {
                        // The model is saved even if some sections failed, e.g. a response without
                        // "data" leaves blockModel null and still overwrites the cache with that
                        // partial model.
                        saveHeaderCache(context, strId, dataModel);
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }

                } else {
                    // A failed request falls back to the cache. If the response body itself is not
                    // a JSON object, the outer catch leaves dataModel null.
                    dataModel = getHeaderCache(context, strId);
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return dataModel;
    }

    /**
     * 根据板块ID获取板块下的话题信息
     * @param strId
     * @param strOrderby
     * @param strFilter
     * @param pagecount
     * @param last
     * @param filter   读取缓存时使用的过滤条件
     * @return
     */
    public List<TopicModel> queryBlockTopicListById(Context activity, int mode, String strId, String strOrderby, String strFilter, int pagecount, String last, int filter, int newest_topic_id){
        List<TopicModel> listResult = new ArrayList<TopicModel>();
        // listResult1 points at the same empty list, so the early return below yields an empty
        // list rather than null.
        List<TopicModel> listResult1 = listResult;
        try {
            if (NetWorkUtil.queryNetWork(activity)){
                HttpResult result = new HttpResult();
                // Mode 1 uses the normal list request and TYPE_WATER_FALL the waterfall request;
                // any other mode keeps the default HttpResult, whose isSuccess decides the next
                // step.
                if (mode == 1){
					CommunityHttpHelper http = new CommunityHttpHelper();
                    result = http.getTopicListById(activity.getApplicationContext(), strId, strOrderby, strFilter, pagecount, last, newest_topic_id);
                } else if (mode == BlockDisplayModel.TYPE_WATER_FALL){
                    result = new CommunityHttpHelper().getTopicListWaterFallById(activity.getApplicationContext(), strId, strOrderby, strFilter, pagecount, last, newest_topic_id);
                }
                if (result.isSuccess()){
                    String strResult = result.response;
                    if (StringUtil.isNull(strResult)){
                        return listResult1;
                    }
					JSONArray array = NBSJSONArrayInstrumentation.init(strResult);
                    listResult.clear();
                    int size = array.length();
                    for (int i = 0; i < size; ++i){
                        JSONObject jsonObject = (JSONObject) array.get(i);
                        TopicModel topic = new TopicModel(activity, jsonObject);
                        listResult.add(topic);
                    }

                    // An empty last cursor marks the first page, which rebuilds the pinned-id set;
                    // a non-empty one is a load-more page, which has already-shown pinned topics
                    // stripped.
                    if (StringUtil.isNull(last)){

                        filterTopTopic(listResult, false);

                    } else {

                        filterTopTopic(listResult, true);

                    }

                } else {
                    // The cache fallback applies only to the first page; a failed or offline
                    // load-more returns an empty list.
                    if (StringUtil.isNull(last)){
                        listResult = getListFromCache(strId, filter);
                    }
                }
            } else {
                if (StringUtil.isNull(last)){
                    listResult = getListFromCache(strId, filter);
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return listResult;
    }

    /**
     * Same flow as the block list, but there is no cache fallback. A mode other than
     * BlockDisplayModel.TYPE_NORMAL (1) or TYPE_WATER_FALL, a failure, being offline or an error
     * all give an empty or partly filled list.
     */
    public List<TopicModel> queryTopicListByMark(Context activity, int mode, int blockId, int markId, int pagecount, String last, String filterBy, String orderBy) {
		List<TopicModel> listResult = new ArrayList<TopicModel>();
		try {
			if (NetWorkUtil.queryNetWork(activity)){
				HttpResult result = null;
				if (mode == 1){
					CommunityHttpHelper http = new CommunityHttpHelper();
					result = http.getTopicListByMarkId(activity.getApplicationContext(), blockId, markId, pagecount, last, filterBy, orderBy);
				} else if (mode == BlockDisplayModel.TYPE_WATER_FALL){
					result = new CommunityHttpHelper().getTopicListWaterFallByMarkId(activity.getApplicationContext(), blockId, markId, pagecount, last, filterBy, orderBy);
				}
				// result stays null when mode matches neither request type, which yields the empty
				// list.
				if (result != null && result.isSuccess()){
					String strResult = result.response;
					if (StringUtil.isNull(strResult)){
						return listResult;
					}
					JSONArray array = NBSJSONArrayInstrumentation.init(strResult);
					listResult.clear();
					int size = array.length();
					for (int i = 0; i < size; ++i){
						JSONObject jsonObject = (JSONObject) array.get(i);
						TopicModel topic = new TopicModel(activity, jsonObject);
						listResult.add(topic);
					}

					if (TextUtils.isEmpty(last)){

						filterTopTopic(listResult, false);

					} else {

						filterTopTopic(listResult, true);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return listResult;
	}

    /**
     * 过滤置顶数据
     * @param loadMore 是否是加载更多
     * @param list 数据集合
     */
    private List<TopicModel> filterTopTopic(List<TopicModel> list, boolean loadMore){
        // The list is edited in place and also returned; a null list is returned unchanged.
        if (list != null){
            try {
                // First page: the stored ids are replaced with the id of every bTop topic on this
                // page.
                if (!loadMore){
                    listTopId.clear();
                    for (int i=0; i<list.size(); i++){
                        TopicModel model = list.get(i) ;
                        if (model.bTop){
                            listTopId.add(model.strTopicId);
                            Use.trace(TAG, "置顶ID：" + model.strTopicId);
                        }
                    }
                    Use.trace(TAG, "获取置顶帖子数目为：" + listTopId.size());
                }
                for (int i = 0; i < listTopId.size(); i++) {
                    String strTopicId = listTopId.get(i);
                    for (int j=0; j<list.size(); j++) {
                        // Load more: the first match of each stored id is removed, since that
                        // pinned topic was already shown on the first page.
                        if (loadMore){
                            if (strTopicId.equals(list.get(j).strTopicId)) {
                                list.remove(j);
                                Use.trace(TAG, "删除2：" + j);
                                break;
                            }
                        } else {
                            if (strTopicId.equals(list.get(j).strTopicId)) {
                                // First page: pinned topics are expected in the leading slots, so
                                // a match at an index at or past the pinned count is a repeat. For
                                // [A*, B*, C, A] the ids are [A, B]; A at 0 is kept, A at 3 is
                                // removed, giving [A, B, C]. The break limits this to one removal
                                // per id.
                                if (j > listTopId.size()-1){
                                    list.remove(j);
                                    Use.trace(TAG, "删除：" + j);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex){
                // On error, the list is returned as edited up to that point.
                ex.printStackTrace();
            }
        }
        return list;
    }

}
