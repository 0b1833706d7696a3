/*
 * Keeps the topic ids whose push notifications the current user has turned off, as a list of id
 * strings cached in a local file keyed by user id. handleGetTopicPushBlacklistId refreshes that
 * file from the server. closeTopicPush and openTopicPush call the server and then add or remove
 * the id locally, but only when the request succeeds. isClosedPush answers from the cached file
 * alone. The server query fills a shared in-memory list, which is then saved.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主题推送黑名单管理
 *
 */
public class TopicPushBlackListController {

    /**
     * Created on the first getInstance call; the check is not synchronized.
     */
    private static TopicPushBlackListController mInstance;
    /**
     * Reused across queries: queryTopicBlackListIds clears and refills it, and returns this same
     * list object.
     */
    private List<String> topicBlackListIds = new ArrayList<String>();

    /**
     * 获取黑名单实例
     */
    public static TopicPushBlackListController getInstance() {
        if (mInstance == null) {
            mInstance = new TopicPushBlackListController();
        }
        return mInstance;
    }

    /**
     * 请求并保存主题黑名单id集合
     */
    public void handleGetTopicPushBlacklistId(Context mContext) {
        try {
            // Skipped unless the stored user id is above zero; that id is part of the cache file
            // name.
            if (UtilSaver.getUserId(mContext) > 0) {
                List<String> list = getInstance().queryTopicBlackListIds(mContext);
                if (list != null) {
                    getInstance().saveTopicPushBlackListIds(mContext, list);
                } else {
                    // A null result (no network, failed request or a parse error) still overwrites
                    // the cache with an empty list, so afterwards isClosedPush reports false for
                    // every topic.
                    List<String> list1 = new ArrayList<String>();
                    getInstance().saveTopicPushBlackListIds(mContext, list1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 关闭主题推送接口
     */
    boolean closeTopicPush(Context mContext, int gid, int topic_id) {
        // Returns true only when the server reports success, and the id is then appended to the
        // local cache; any exception gives false and leaves the cache unchanged.
        boolean resultBoolean = false;
        try {
            HttpResult result = new CommunityHttpHelper().closeTopicPush(mContext, gid, topic_id);
            if (result.isSuccess()) {
                addToBlackList(mContext, topic_id);
                resultBoolean = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultBoolean;
    }

    /**
     * 开启主题推送接口
     */
    boolean openTopicPush(Context mContext, int topic_id) {
        // Mirrors closeTopicPush: on success every cached copy of the id is removed.
        boolean resultBoolean = false;
        try {
            HttpResult result = new CommunityHttpHelper().openTopicPush(mContext, topic_id);
            if (result.isSuccess()) {
                removeFromBlackList(mContext, topic_id);
                resultBoolean = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultBoolean;
    }

    /**
     * 请求主题黑名单
     *
     * @return List<String>
     */
    private List<String> queryTopicBlackListIds(Context mContext) {
        // Stays null unless the network is available and the request succeeds; the caller treats
        // null as a failure.
        List<String> topicIds = null;
        try {
            if (NetWorkUtil.queryNetWork(mContext)) {
                HttpResult result = new CommunityHttpHelper().getTopicPushBlackList(mContext);
                if (result.isSuccess()) {
                    // Cleared before refilling so that ids from the previous query do not remain.
                    topicBlackListIds.clear();
                    // HTTP 204 carries no body, so the result is the emptied list.
                    if (result.code == 204) {
                        topicIds = topicBlackListIds;
                    } else {
                        String strResult = result.response;
                        // Expects a JSON array of objects, each with a string "topic_id". A
                        // missing key throws, and the method then returns null with the list
                        // partly filled.
                        JSONArray jsonArray = NBSJSONArrayInstrumentation.init(strResult);
                        if (jsonArray != null) {
                            int len = jsonArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                topicBlackListIds.add(object.getString("topic_id"));
                            }
                        }
                        topicIds = topicBlackListIds;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return topicIds;
    }

    /**
     * 保存主题黑名单id集合
     */
    private void saveTopicPushBlackListIds(Context mContext, List<String> list) {
        // The file key is the prefix plus the user id, e.g. user 42 gives "topicBlackListIds42",
        // so each account keeps its own list.
        FileUtil.saveObjectToLocal(mContext, list, "topicBlackListIds" + UtilSaver.getUserId(mContext));
    }

    /**
     * 获取主题黑名单id集合
     */
    private List<String> getTopicPushBlackListIds(Context mContext) {
        List<String> list = (List<String>) FileUtil.getObjectFromLocal(mContext, "topicBlackListIds" + UtilSaver.getUserId(mContext));
        return list;
    }

    /**
     * 是否关闭主题推送
     *
     * @param topicId 主题id
     * @return true为已关闭  false为未关闭
     */
    public boolean isClosedPush(Context mContext, int topicId) {
        boolean resultbl = false;
        // Ids of zero or less are never looked up and report push as open.
        if (topicId > 0) {
            try {
                List<String> blackIds = (List<String>) FileUtil.getObjectFromLocal(mContext, "topicBlackListIds" + UtilSaver.getUserId(mContext));
                if (blackIds != null) {
                    for (String id : blackIds) {
                        // Cached ids are strings, so the int is turned into its decimal form
                        // before comparing, e.g. 15 becomes "15".
                        if (id.equals(topicId + "")) {
                            resultbl = true;
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultbl;
    }

    /**
     * 关闭当前主题的推送开关后，需要在本地缓存中添加
     */
    private void addToBlackList(Context mContext, int pushTopicId) {
        try {
            List<String> blackIds = getTopicPushBlackListIds(mContext);
            // With no cache file yet, a new list is started.
            if (blackIds == null)
                blackIds = new ArrayList<String>();
            // There is no check for an existing entry, so closing the same topic twice stores the
            // id twice; removeFromBlackList drops all copies.
            blackIds.add(String.valueOf(pushTopicId));
            saveTopicPushBlackListIds(mContext, blackIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启当前主题的推送开关后，需要在本地缓存中删除
     */
    private void removeFromBlackList(Context mContext, int pushTopicId) {
        try {
            List<String> blackIds = getTopicPushBlackListIds(mContext);
            // When no cache exists, nothing is written.
            if (blackIds != null) {
                // Removes through the iterator so the list can shrink while it is walked without a
                // ConcurrentModificationException.
                Iterator<String> iterator = blackIds.iterator();
                while (iterator.hasNext()) {
                    String str = iterator.next();
                    if (str.equals(String.valueOf(pushTopicId))) {
                        iterator.remove();
                    }
                }
                saveTopicPushBlackListIds(mContext, blackIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
