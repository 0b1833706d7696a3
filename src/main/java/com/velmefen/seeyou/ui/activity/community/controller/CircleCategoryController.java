/*
 * Loads the list of circle categories from the server and keeps a per-user file cache as a
 * fallback. loadAllCirclecategory parses the JSON array into summary models and saves them under
 * the cache file name plus the user id. When there is no network, or the request fails, it reads
 * that file instead. isEmpty checks only the public mCirclecategory field, not the cache.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.CirclecategorySummaryModel;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子分类
 */
public class CircleCategoryController {

    /**
     * Prefix of the cache file name; the current user id is appended, so each user reads and
     * writes a separate cache.
     */
    private static final String CIRCLE_CATEGORY_FILE = "circle_category_file";



    public List<CirclecategorySummaryModel> mCirclecategory = new ArrayList<CirclecategorySummaryModel>();

    private Context mContext;

    private static CircleCategoryController mCircleCategoryController;



    public CircleCategoryController(Context context){
        this.mContext = context;
    }

    /**
     * The Context given on the first call is the one kept; arguments on later calls are ignored.
     */
    public static CircleCategoryController getInstance(Context context){
        if(mCircleCategoryController == null){
            mCircleCategoryController = new CircleCategoryController(context);
        }
        return mCircleCategoryController;
    }



    /**
     *数据是否为空
     */
    public boolean isEmpty(){
        // A null field and an empty list both count as empty.
        return mCirclecategory == null || mCirclecategory.size() == 0;
    }

    /**
     * Returns the parsed list on success and the cached list when there is no network or the
     * request fails. It returns null if any exception occurs, including a parse error partway
     * through the array. A successful reply with a null body gives an empty list and leaves the
     * cache untouched.
     */
    public List<CirclecategorySummaryModel> loadAllCirclecategory() {

        List<CirclecategorySummaryModel> list = new ArrayList<CirclecategorySummaryModel>();
        try {
            if(NetWorkUtil.queryNetWork(mContext)){
                HttpResult result = new CommunityHttpHelper().getAllCircleCategory(mContext);
                if(result.isSuccess()) {
                    String response = result.response;
                    if (response != null) {
                        JSONArray json_results = NBSJSONArrayInstrumentation.init(response);
                        for (int i = 0; i < json_results.length(); i++) {
                            JSONObject jsonObject = json_results.getJSONObject(i);
                            CirclecategorySummaryModel summary = new CirclecategorySummaryModel(jsonObject);
                            list.add(summary);
                        }
                        // Reached only after every element has parsed, so a partly parsed list is
                        // never written to the cache.
                        saveListToCache(list);
                    }
                }else {
                    list = getListFromCache();
                }
            }else {
                list = getListFromCache();
            }
        }catch (Exception e){
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     *获取缓存数据
     */
    public List<CirclecategorySummaryModel> getListFromCache() {
        List<CirclecategorySummaryModel> list = null;
        try {
            list = (List<CirclecategorySummaryModel>) FileUtil.getObjectFromLocal(mContext, CIRCLE_CATEGORY_FILE + UtilSaver.getUserId(mContext));
        }catch (Exception ex){
            ex.printStackTrace();
            if(list == null){
                list = new ArrayList<CirclecategorySummaryModel>();
            }
        }
        return list;
    }

    /**
     *缓存数据
     */
    private void saveListToCache(List<CirclecategorySummaryModel> list) {
        try {
            FileUtil.saveObjectToLocal(mContext, list, CIRCLE_CATEGORY_FILE + UtilSaver.getUserId(mContext));
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
