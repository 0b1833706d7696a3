/*
 * Wraps every record-module endpoint as a call returning HttpResult. Reads go through get with
 * key-sorted query parameters, and writes go through post with a JSON string body. Each public
 * method picks an endpoint constant, builds its parameters or body, and hands off to HttpBase's
 * httpGet or httpPost. No state is kept between calls, so the methods can be called in any order.
 */
package com.velmefen.fitness.ui.fragment.record.help;

import android.content.Context;

import com.google.gson.Gson;
import com.velmefen.fitness.component.network.FitnessHttpConfigures;
import com.velmefen.fitness.ui.fragment.record.bean.Achievement;
import com.velmefen.fitness.ui.fragment.record.bean.result.Weight;
import com.velmefen.seeyou.util.http.HttpBase;
import com.velmefen.seeyou.util.http.HttpResult;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录模块(热量查询、饮食、运动、体重、成就) http 接口; the user's token goes in the headers
 * HttpBase adds.
 */
public class JLhelpV1 extends HttpBase {

    /**
     * Every endpoint is this base plus a path with a trailing slash, so changing the base moves
     * all of them.
     */
    private static final String S = FitnessHttpConfigures.SEEYOU_FITNESS;
    public static final String METHOD_FOOD_SEARCH_TAG = S + "food_search_tag/";
    public static final String METHOD_SPORT_SEARCH_TAG = S + "sport_search_tag/";
    public static final String METHOD_RECORD_FOOD_INDEX = S + "record_food_index/";
    public static final String METHOD_RECORD_SPORT_INDEX = S + "record_sport_index/";
    public static final String METHOD_FOOD_SEARCH = S + "food_search/";
    public static final String METHOD_SPORT_SEARCH = S + "sport_search/";
    public static final String METHOD_WEIGHT = S + "weight/";
    public static final String METHOD_RECORD_ADD = S + "record_add/";
    public static final String METHOD_RECORD_DELETE = S + "record_delete/";
    public static final String METHOD_RECORD_LIST = S + "record_list/";
    public static final String METHOD_FOOD_CATEGORY = S + "food_category/";
    public static final String METHOD_FOOD_LIST = S + "food_list/";
    public static final String METHOD_HOT_TAG = S + "hot_tag/";
    public static final String METHOD_SEARCH = S + "search/";
    public static final String METHOD_SPORT_CATEGORY = S + "sport_category/";
    public static final String METHOD_SPORT_LIST = S + "sport_list/";

    private HttpResult get(Context mContext, String method, TreeMap<String, String> map) {
        // A null map sends no parameters at all; otherwise getParams turns the map into HttpBase's
        // parameter form.
        return httpGet(mContext, method, map == null ? null : getParams(map));
    }

    private HttpResult post(Context mContext, String method, String content) {
        return httpPost(mContext, method, content);
    }

    /**
     * Takes alternating keys and values, so the count must be even, or the last key reads past the
     * end and throws ArrayIndexOutOfBoundsException. TreeMap keeps keys sorted, and a repeated key
     * keeps its last value.
     */
    private TreeMap<String, String> params(String... keyValues) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            // 空值不传，如默认排序 order=""
            if (keyValues[i + 1] != null && !keyValues[i + 1].equals("")) {
                // For example, params("category_id", "3", "order", "", "offset", "20") gives
                // {category_id=3, offset=20}.
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    /**
     * Shared body builder for the three searches: {"title": title, "offset": offset}. A
     * JSONException is only logged, and the request still goes out with whatever was put.
     */
    private HttpResult postTitle(Context mContext, String method, String title, int offset) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("title", title);
            obj.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return post(mContext, method, obj.toString());
    }

    /** 饮食热门标签与最近吃过 */
    public HttpResult getFoodSearchTask(Context mContext) {
        return get(mContext, METHOD_FOOD_SEARCH_TAG, null);
    }

    /** 饮食搜索 */
    public HttpResult postFoodSearchTask(Context mContext, String title, int offset) {
        return postTitle(mContext, METHOD_FOOD_SEARCH, title, offset);
    }

    /** 最近吃过的食物 */
    public HttpResult getRecordDietIndex(Context mContext, int offset) {
        // The offset goes as a query parameter, and 0 asks for the first page.
        return get(mContext, METHOD_RECORD_FOOD_INDEX, params("offset", String.valueOf(offset)));
    }

    /** 运动热门标签与最近做过 */
    public HttpResult getSpotHotTag(Context mContext) {
        return get(mContext, METHOD_SPORT_SEARCH_TAG, null);
    }

    /** 最近做过的运动 */
    public HttpResult getRecordSpotIndex(Context mContext, int offset) {
        return get(mContext, METHOD_RECORD_SPORT_INDEX, params("offset", String.valueOf(offset)));
    }

    /** 运动搜索 */
    public HttpResult postSportSearchTask(Context mContext, String title, int offset) {
        return postTitle(mContext, METHOD_SPORT_SEARCH, title, offset);
    }

    /** 提交体重: [{date, weight}] */
    public HttpResult postWeight(Context mContext, List<Weight> weights) {
        // The whole loop sits in one try, so if a put fails, the entries added so far are still
        // posted and the rest are left out.
        JSONArray array = new JSONArray();
        try {
            for (Weight weight : weights) {
                JSONObject obj = new JSONObject();
                obj.put("date", weight.getDate());
                // The float is widened to double by JSONObject.put, so 65.5 is written exactly but
                // a value such as 65.3 shows extra digits.
                obj.put("weight", weight.getWeight());
                array.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return post(mContext, METHOD_WEIGHT, array.toString());
    }

    /** 上传记录: [Achievement], 返回今日已摄取/已消耗 */
    public HttpResult postAddRecord(Context mContext, List<Achievement> achievements) {
        // Gson writes every field of each Achievement under its Java name, including _id, id,
        // user_id and unix_time, as one JSON array.
        return post(mContext, METHOD_RECORD_ADD, new Gson().toJson(achievements));
    }

    /** 删除一条记录 */
    public HttpResult postDeleteAchiveList(Context mContext, int id) {
        JSONObject obj = new JSONObject();
        try {
            // Body is {"id": id}.
            obj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return post(mContext, METHOD_RECORD_DELETE, obj.toString());
    }

    /** 某几天的记录, dates 为 yyyyMMdd */
    public HttpResult postAchiveList(Context mContext, List<String> dates) {
        JSONObject obj = new JSONObject();
        try {
            // Body is {"date": [...]}, and an empty list is sent as an empty array.
            obj.put("date", new JSONArray(dates));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return post(mContext, METHOD_RECORD_LIST, obj.toString());
    }

    /** 常见食物分类 */
    public HttpResult getCommonFood(Context mContext, int size, int current) {
        // Pages by size and current instead of by offset, unlike the category lists below.
        return get(mContext, METHOD_FOOD_CATEGORY, params("size", String.valueOf(size), "current", String.valueOf(current)));
    }

    /** 某分类的食物, order: "" 默认, "desc" 热量从高到低, "asc" 从低到高 */
    public HttpResult getCommonFoodList(Context mContext, int category_id, String order, int offset) {
        // An empty order is dropped by params, while "desc" and "asc" are sent as given.
        return get(mContext, METHOD_FOOD_LIST, params("category_id", String.valueOf(category_id), "order", order,
                "offset", String.valueOf(offset)));
    }

    /** 热量查询热门标签 */
    public HttpResult getHotFoodTag(Context mContext) {
        return get(mContext, METHOD_HOT_TAG, null);
    }

    /** 热量查询搜索(食物和运动) */
    public HttpResult postSearch(Context mContext, String title, int offset) {
        return postTitle(mContext, METHOD_SEARCH, title, offset);
    }

    /** 运动分类 */
    public HttpResult getCommonSport(Context mContext, int size) {
        // Only size is sent; this request takes no offset.
        return get(mContext, METHOD_SPORT_CATEGORY, params("size", String.valueOf(size)));
    }

    /** 某分类的运动 */
    public HttpResult getCommonSportList(Context mContext, int category_id, String order, int offset) {
        // Same parameters as getCommonFoodList, including dropping an empty order.
        return get(mContext, METHOD_SPORT_LIST, params("category_id", String.valueOf(category_id), "order", order,
                "offset", String.valueOf(offset)));
    }
}
