/*
 * A singleton with no state beyond its constants. The option lists come from two GET endpoints,
 * parsed with Gson into OfftenResult; the user's picks are whole HotTag lists written to two local
 * files through FileUtil; getOfften reads those files back and posts only the checked ids to the
 * user settings endpoint. The lists therefore have to be saved before getOfften, and a null cache
 * is posted as an empty array.
 */
package com.velmefen.fitness.component.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.velmefen.fitness.component.network.FitnessHttpConfigures;
import com.velmefen.fitness.ui.fragment.record.bean.HotTag;
import com.velmefen.fitness.ui.fragment.record.bean.result.OfftenResult;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.http.HttpBase;
import com.velmefen.seeyou.util.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常吃食物、常做运动: 选项从服务端获取, 选择保存在本地, 登录后提交到用户设置
 */
public class ConfigCtrl {
    public static final String METHOD_OFFTEN_FOOD = FitnessHttpConfigures.SEEYOU_FITNESS + "offten_food/";
    public static final String METHOD_OFFTEN_SPORT = FitnessHttpConfigures.SEEYOU_FITNESS + "offten_sport/";
    private final String OFFTEN_FOOD_FILE = "offten_food_file";
    private final String OFFTEN_SPORT_FILE = "offten_sport_file";
    private static ConfigCtrl mInstance;

    public static ConfigCtrl getInstance() {
        if (mInstance == null) {
            mInstance = new ConfigCtrl();
        }
        return mInstance;
    }

    public void saveOfftenFood(Context mContext, List<HotTag> list) {
        // Copies whatever List the caller passes into a new ArrayList, so what is written is
        // always an ArrayList, and later changes to the caller's list are not stored until the
        // next save.
        FileUtil.saveObjectToLocal(mContext, new ArrayList<HotTag>(list), OFFTEN_FOOD_FILE);
    }

    public void saveOfftenSport(Context mContext, List<HotTag> list) {
        FileUtil.saveObjectToLocal(mContext, new ArrayList<HotTag>(list), OFFTEN_SPORT_FILE);
    }

    @SuppressWarnings("unchecked")
    public List<HotTag> getOfftenFoodCache(Context mContext) {
        // Returns whatever FileUtil reads back, cast without any check on the elements.
        return (List<HotTag>) FileUtil.getObjectFromLocal(mContext, OFFTEN_FOOD_FILE);
    }

    @SuppressWarnings("unchecked")
    public List<HotTag> getOfftenSportCache(Context mContext) {
        return (List<HotTag>) FileUtil.getObjectFromLocal(mContext, OFFTEN_SPORT_FILE);
    }

    public OfftenResult getOfftenFood(Context mContext) {
        return load(mContext, METHOD_OFFTEN_FOOD);
    }

    public OfftenResult getOfftenSport(Context mContext) {
        return load(mContext, METHOD_OFFTEN_SPORT);
    }

    /**
     * Null when offline, on a failed or empty response, or on a parse error.
     */
    private OfftenResult load(Context mContext, String method) {
        OfftenResult model = null;
        try {
            if (NetWorkUtil.queryNetWork(mContext)) {
                HttpResult result = new HttpBase().httpGet(mContext, method, null);
                // An empty body counts as no data rather than being handed to Gson; any exception,
                // including a body Gson cannot read, ends in the catch with a null result.
                if (result.isSuccess() && !StringUtil.isNull(result.response)) {
                    model = new Gson().fromJson(result.response, OfftenResult.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Posts the ids of the saved, checked foods and sports as {food:[id], sport:[id]} to the user
     * settings; returns the HTTP code (200 when saved, -1 when it could not be sent).
     */
    public int getOfften(Context mContext) {
        JSONObject obj = new JSONObject();
        try {
            // A failed put is only printed; the body is posted with whatever keys were added.
            obj.put("food", checkedIds(getOfftenFoodCache(mContext)));
            obj.put("sport", checkedIds(getOfftenSportCache(mContext)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The post is made within this call and its code returned directly.
        HttpResult result = new HttpBase().httpPost(mContext, FitnessHttpConfigures.METHOD_POST_USER_SETTINGS, obj.toString());
        return result.code;
    }

    /**
     * Example: tags {id 3, checked} and {id 5, not checked} give [3]; a null list gives [].
     */
    private JSONArray checkedIds(List<HotTag> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (HotTag tag : list) {
                if (tag.isCheck()) {
                    array.put(tag.getId());
                }
            }
        }
        return array;
    }
}
