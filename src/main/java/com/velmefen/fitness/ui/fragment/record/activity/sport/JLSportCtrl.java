/*
 * Fetches sport data from the server through JLhelpV1, turns the JSON response into result beans
 * with Gson, and writes each parsed result to a local file cache. Matching getters read those
 * caches back. There are three flows, each with its own file prefix: hot tags, the recent sport
 * list paged by offset, and keyword search paged by offset. Every cache key is the prefix plus "_"
 * plus the string CalendarUtil.convertCalendarToString2 builds from the current time, so a getter
 * finds an entry only while that string equals the one used at save time. The loaders return null
 * when there is no network, the request fails, the body is empty, or any exception is thrown.
 */
package com.velmefen.fitness.ui.fragment.record.activity.sport;

import android.content.Context;

import com.google.gson.Gson;
import com.velmefen.fitness.ui.fragment.record.bean.result.HotSearchResult;
import com.velmefen.fitness.ui.fragment.record.bean.result.RecentResult;
import com.velmefen.fitness.ui.fragment.record.help.JLhelpV1;
import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.http.HttpResult;

import java.util.Calendar;

/**
 * 运动记录控制层
 *
 */
public class JLSportCtrl {
    /**
     * Created lazily by getInstance. The class holds only constant file prefixes, so sharing one
     * instance carries no per-call state.
     */
    private static JLSportCtrl mInstance;

    //存运动推荐标签
    private final String SAVE_SPORT_TAG_FILE = "save_sport_tag_file";
    /** 存运动搜索结果*/
    private final String SAVE_SPORT_RESULT_FILE = "save_sport_result_file";
    /** 存运动列表*/
    private final String SAVE_SPORT_LIST_FILE = "save_sport_list_file";

    public static JLSportCtrl getInstance() {
        if (mInstance == null) {
            mInstance = new JLSportCtrl();
        }
        return mInstance;
    }

    /**
     * 获得热门标签
     * @param mContext
     * @return
     */
    public HotSearchResult loadSportHotTag(Context mContext) {
        // Stays null unless the request succeeds and the body parses, and that null is what
        // callers receive.
        HotSearchResult model = null;
        try {
            if (NetWorkUtil.queryNetWork(mContext)) {
                JLhelpV1 helpV1 = new JLhelpV1();
                HttpResult result = helpV1.getSpotHotTag(mContext);
                if (result.isSuccess()) {
                    String mHotTagResult = result.response;
                    if (!StringUtil.isNull(mHotTagResult)) {
                        Gson gson = new Gson();
                        model = gson.fromJson(mHotTagResult, HotSearchResult.class);
                        // The cache is written only after a successful parse, so a failed fetch
                        // writes nothing.
                        saveSportTagCache(mContext, model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * 获取最近运动列表
     * @param mContext
     * @param offset
     * @return
     */
    public RecentResult loadRecordSpotIndex(Context mContext, int offset){
        RecentResult model = null;
        try {
            if (NetWorkUtil.queryNetWork(mContext)) {
                JLhelpV1 v1 = new JLhelpV1();
                // offset is handed to JLhelpV1 as given. This method keeps no paging state, so
                // callers must track the offset.
                HttpResult result = v1.getRecordSpotIndex(mContext,offset);
                if (result.isSuccess()) {
                    String jsonResult = result.response;
                    if (!StringUtil.isNull(jsonResult)) {
                        Gson gson = new Gson();
                        model = gson.fromJson(jsonResult, RecentResult.class);
                        // Every page loaded under the same calendar string is saved under the same
                        // key.
                        saveSportList(mContext, model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * 存运动列表
     *
     * @param mContext
     * @param model
     */
    private void saveSportList(Context mContext, RecentResult model) {
        // The key is rebuilt from Calendar.getInstance() at write time. getRecentSportListCache
        // must produce the identical string to read it back.
        FileUtil.saveObjectToLocal(mContext, model, SAVE_SPORT_LIST_FILE + "_"
                + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
    }

    /**
     * 获得最近的运动列表
     *
     * @param mContext
     * @return
     */
    public RecentResult getRecentSportListCache(Context mContext) {
        // The cast is unchecked at compile time, so whatever is stored under this key must be a
        // RecentResult.
        return (RecentResult) FileUtil.getObjectFromLocal(mContext, SAVE_SPORT_LIST_FILE + "_"
                + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
    }

    /**
     * 存缓存
     *
     * @param mContext
     * @param model
     */
    private void saveSportTagCache(Context mContext, HotSearchResult model) {
        FileUtil.saveObjectToLocal(mContext, model, SAVE_SPORT_TAG_FILE + "_"
                + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
    }

    /**
     * 获得缓存
     * @param mContext
     * @return
     */
    public HotSearchResult getSportTagCache(Context mContext) {
        return (HotSearchResult) FileUtil.getObjectFromLocal(mContext, SAVE_SPORT_TAG_FILE + "_"
                + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
    }

    /**
     * 获取搜索结果
     * @param mContext
     * @param title
     * @param offset
     * @return
     */
    public RecentResult getSportListResult(Context mContext, String title, int offset){
        RecentResult eResult = null;
        try {
            if (NetWorkUtil.queryNetWork(mContext)) {
                JLhelpV1 helpV1 = new JLhelpV1();
                // title is sent as the search keyword together with the caller's offset.
                HttpResult result = helpV1.postSportSearchTask(mContext, title, offset);
                if (result.isSuccess()) {
                    String mHotTagResult = result.response;
                    if (!StringUtil.isNull(mHotTagResult)) {
                        Gson gson = new Gson();
                        eResult = gson.fromJson(mHotTagResult, RecentResult.class);
                        // Search results use their own prefix, so they stay apart from the
                        // recent-list cache even under the same calendar string.
                        saveResultToCache(mContext, eResult);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eResult;
    }

    /**
     * 存储结果缓存
     *
     * @param mContext
     * @param eResult
     */
    private void saveResultToCache(Context mContext, RecentResult eResult) {
        FileUtil.saveObjectToLocal(mContext, eResult, SAVE_SPORT_RESULT_FILE + "_"
                + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));

    }

    /**
     * Reads back what saveResultToCache stored under the current calendar string.
     */
    public RecentResult getSportListResultCache(Context context) {
        return (RecentResult) FileUtil.getObjectFromLocal(context, SAVE_SPORT_RESULT_FILE + "_"
                + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
    }



}
