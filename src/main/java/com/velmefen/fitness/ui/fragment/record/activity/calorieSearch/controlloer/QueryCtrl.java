/*
 * Fetches food, search, hot-tag and sport data over the network through JLhelpV1 and stores most
 * results as local files through FileUtil. Each loader runs only when NetWorkUtil reports a
 * network and parses a non-empty successful response with Gson via NBSGsonInstrumentation. Most
 * loaders then write the result to a cache file; each returns it, or null on failure. Cache names
 * join a base name, sometimes a category id, and the string CalendarUtil.convertCalendarToString2
 * gives for the current time, so a getter finds only what a save wrote while that string was the
 * same. Callers such as SportSecondActivity pair a getter with the loader that uses the same key.
 */
package com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.controlloer;

import android.content.Context;

import com.google.gson.Gson;
import com.velmefen.fitness.ui.fragment.record.bean.result.BusinessResult;
import com.velmefen.fitness.ui.fragment.record.bean.result.FoodListResult;
import com.velmefen.fitness.ui.fragment.record.bean.result.FoodResult;
import com.velmefen.fitness.ui.fragment.record.bean.result.HotTagResult;
import com.velmefen.fitness.ui.fragment.record.bean.result.SportListResult;
import com.velmefen.fitness.ui.fragment.record.bean.result.SportRuslt;
import com.velmefen.fitness.ui.fragment.record.help.JLhelpV1;
import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.Calendar;

/**
 * 热量搜索 控制器
 */
public class QueryCtrl {

    /**
     * Created on the first getInstance call and reused afterwards; the constructor stays public,
     * so other instances can also be made.
     */
    private static QueryCtrl mInstance;
    /**
     * Base file names; each save and read appends "_", in some cases a category id, and the
     * formatted current time.
     */
    private final String FOOD_ITEM_LIST_CACHE_FILE = "food_item_list_cache_file";
    private final String SAVE_FOOD_CACHE_FILE = "save_food_cache_file";
    private final String SAVE_VEGETABLE_CACHE_FILE = "save_vegetable_cache_file";
    // 缓存文件名
    private final String RESULT_CACHE_FILE = "result_cache_file";
    // 缓存文件名
    private final String SPORT_CACHE_FILE = "sport_cache_file";
    // 缓存文件名
    private final String SPORT_CACHE_LIST_FILE = "sport_cache_list_file";

    public QueryCtrl() {
    }

    public static QueryCtrl getInstance() {
        if (mInstance == null) {
            mInstance = new QueryCtrl();
        }
        return mInstance;
    }

    /**
     * 获取常见食物 Model
     */
    public FoodResult loadCommonFoodModel(Context mContext, int size, int current, boolean limit) {
        FoodResult model = null;
        try {
            // Without a network no request is made and null is returned.
            if (NetWorkUtil.queryNetWork(mContext)) {
                JLhelpV1 mHelper = new JLhelpV1();
                HttpResult result = mHelper.getCommonFood(mContext, size, current);
                if (result.isSuccess()) {
                    String respond = result.response;
                    if (!StringUtil.isNull(respond)) {
                        Gson gson = new Gson();
                        model = NBSGsonInstrumentation.fromJson(gson, respond, FoodResult.class);
                        // model is assigned before the save, so if saving throws, the catch below
                        // still lets the parsed model be returned.
                        saveFoodlToCache(mContext, model, limit);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, whether from the request, the parse or the save, is only printed; the
            // caller gets null or the model parsed so far.
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 保存到缓存
     */
    public void saveFoodlToCache(Context mContext, FoodResult model, boolean limit) {
        // limit picks the file: false writes the food cache and true the vegetable cache;
        // getFoodFromCache reads them back by the same rule.
        if (limit == false) {
            FileUtil.saveObjectToLocal(mContext, model, SAVE_FOOD_CACHE_FILE + "_" + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
        } else {
            FileUtil.saveObjectToLocal(mContext, model, SAVE_VEGETABLE_CACHE_FILE + "_" + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
        }
    }
    
    /**
     * 常见蔬菜  && 常见食物 第一页缓存
     */
    public FoodResult getFoodFromCache(Context mContext, boolean limit) {
        FoodResult model = null;
        String file = null;
        if(limit == false){
            file =SAVE_FOOD_CACHE_FILE + "_" + CalendarUtil.convertCalendarToString2(Calendar.getInstance());
        }else{
            file = SAVE_VEGETABLE_CACHE_FILE + "_" + CalendarUtil.convertCalendarToString2(Calendar.getInstance());
        }
        // Read failures are caught here, so an unreadable file gives null.
        try {
            model = (FoodResult) FileUtil.getObjectFromLocal(mContext, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 从缓存获取 常见食物列表对象
     */
    public FoodListResult getFoodListCache(Context context,int category_id) {
        // No separator sits between the id and the time: category 12 and a time string T give
        // food_item_list_cache_file_12T.
        FoodListResult model = (FoodListResult) FileUtil.getObjectFromLocal(context, FOOD_ITEM_LIST_CACHE_FILE +"_" + category_id  + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
        return model;
    }

    public void saveFoodListLocalData(Context context, int category_id,FoodListResult model) {
        // getFoodList writes here after every successful call, under the name getFoodListCache
        // reads; order and offset are not part of the name, so each fetched page replaces the
        // previous file.
        FileUtil.saveObjectToLocal(context, model, FOOD_ITEM_LIST_CACHE_FILE +"_" + category_id + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
    }
    /**
     * 获取数据
     */
    public FoodListResult getFoodList(Context mContext, int category_id, String order, int offset) {
        FoodListResult model = null;
        try {
            if (NetWorkUtil.queryNetWork(mContext)) {
                JLhelpV1 mHelper = new JLhelpV1();
                HttpResult result = mHelper.getCommonFoodList(mContext, category_id, order, offset);
                if (result.isSuccess()) {
                    String respond = result.response;
                    if (!StringUtil.isNull(respond)) {
                        Gson gson = new Gson();
                        model = NBSGsonInstrumentation.fromJson(gson, respond, FoodListResult.class);
                        saveFoodListLocalData(mContext, category_id,model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取热词对象
     */
    public HotTagResult getHotFoodTag(Context mContext) {
        HotTagResult model = null;
        try {
            if (NetWorkUtil.queryNetWork(mContext)) {
                JLhelpV1 mHelper = new JLhelpV1();
                // Unlike the other loaders, hot tags are returned without being cached.
                HttpResult result = mHelper.getHotFoodTag(mContext);
                if (result.isSuccess()) {
                    String respond = result.response;
                    if (!StringUtil.isNull(respond)) {
                        Gson gson = new Gson();
                        model = NBSGsonInstrumentation.fromJson(gson, respond, HotTagResult.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 搜索
     */
    public BusinessResult search(Context mContext, String title,int offset) {
        BusinessResult model = null;
        try {
            if (NetWorkUtil.queryNetWork(mContext)) {
                JLhelpV1 mHelper = new JLhelpV1();
                HttpResult result = mHelper.postSearch(mContext, title,offset);
                if (result.isSuccess()) {
                    String respond = result.response;
                    if (!StringUtil.isNull(respond)) {
                        Gson gson = new Gson();
                        model = NBSGsonInstrumentation.fromJson(gson, respond, BusinessResult.class);
                        // Stored under RESULT_CACHE_FILE whatever the title or offset, so
                        // searchForCache returns the last successful search saved under the
                        // current time string.
                        saveSearchToCache(mContext, model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public BusinessResult searchForCache(Context mContext) {
        BusinessResult model = (BusinessResult) FileUtil.getObjectFromLocal(mContext, RESULT_CACHE_FILE + "_" + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
        return model;
    }

    public void saveSearchToCache(Context mContext, BusinessResult model) {
        FileUtil.saveObjectToLocal(mContext, model, RESULT_CACHE_FILE + "_" + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
    }

    /**
     * Overloaded with the paged loadCommonSport below; this one takes only size and caches to
     * SPORT_CACHE_FILE.
     */
    public SportRuslt loadCommonSport(Context mContext, int size) {
        SportRuslt model = null;
        try {
            if (NetWorkUtil.queryNetWork(mContext)) {
                JLhelpV1 mHelper = new JLhelpV1();
                HttpResult result = mHelper.getCommonSport(mContext, size);
                if (result.isSuccess()) {
                    String respond = result.response;
                    if (!StringUtil.isNull(respond)) {
                        Gson gson = new Gson();
                        model = NBSGsonInstrumentation.fromJson(gson, respond, SportRuslt.class);
                        // Because of the argument type this resolves to the SportRuslt overload of
                        // saveSearchToCache, not the BusinessResult one.
                        saveSearchToCache(mContext, model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Java picks among the three saveSearchToCache overloads by argument types: BusinessResult
     * goes to RESULT_CACHE_FILE, SportRuslt to SPORT_CACHE_FILE, and a category plus
     * SportListResult to SPORT_CACHE_LIST_FILE.
     */
    public void saveSearchToCache(Context mContext, SportRuslt model) {
        FileUtil.saveObjectToLocal(mContext, model, SPORT_CACHE_FILE + "_" + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
    }

    public SportRuslt getSportCache(Context context) {
        SportRuslt model = (SportRuslt) FileUtil.getObjectFromLocal(context, SPORT_CACHE_FILE + "_" + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
        return model;
    }

    /**
     * The name matches getSportListCache, e.g. category 3 and a time string T give
     * sport_cache_list_file_3T.
     */
    public void saveSearchToCache(Context mContext, int category_id, SportListResult model) {
        FileUtil.saveObjectToLocal(mContext, model, SPORT_CACHE_LIST_FILE +"_" + category_id +  CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
    }

    /**
     * SportSecondActivity reads this on start to fill the list before its network request comes
     * back.
     */
    public SportListResult getSportListCache(Context mContext,int category_id) {
        SportListResult model = (SportListResult) FileUtil.getObjectFromLocal(mContext, SPORT_CACHE_LIST_FILE +"_" + category_id + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
        return model;
    }

    /**
     * SportSecondActivity calls this for each page with the chosen order and offset; it returns
     * null without a network, on an unsuccessful or empty response, or when parsing fails.
     */
    public SportListResult loadCommonSport(Context mContext,int category_id, String order, int offset) {
        SportListResult model = null;
        try {
            if (NetWorkUtil.queryNetWork(mContext)) {
                JLhelpV1 mHelper = new JLhelpV1();
                HttpResult result = mHelper.getCommonSportList(mContext, category_id, order, offset);
                if (result.isSuccess()) {
                    String respond = result.response;
                    if (!StringUtil.isNull(respond)) {
                        Gson gson = new Gson();
                        model = NBSGsonInstrumentation.fromJson(gson, respond, SportListResult.class);
                        // Every page, whatever its offset or order, overwrites the single file for
                        // the category, so the cache holds the latest page fetched for it.
                        saveSearchToCache(mContext, category_id, model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
