/*
 * Loads the home screen data from the server when the network is up and parses it with Gson. For a
 * logged-in user it copies the profile and calorie fields into the UserInfo singleton, and stores
 * four calorie values in UserPrefs. It then saves the parsed result to a cache file keyed by
 * today's date, which getHomeCache reads back.
 */
package com.velmefen.fitness.component.controller;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.HomeResult;
import com.velmefen.fitness.persistence.model.UserInfo;
import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.http.HttpResult;

import java.util.Calendar;

public class HomeCtrl {
    private static HomeCtrl mInstace;

    /**
     * Lazily created singleton with no state of its own.
     */
    public static HomeCtrl getInstance() {
        if (mInstace == null) {
            mInstace = new HomeCtrl();
        }
        return mInstace;
    }

    private final String HOME_LIST = "home_list";

    private void saveHomeTocahe(Context mContext, HomeResult model) {
        // The file name includes today's date string, so each day writes its own cache file, and
        // getHomeCache never returns an earlier day's data.
        FileUtil.saveObjectToLocal(mContext, model, HOME_LIST + "_" + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
    }

    public HomeResult getHome(Context mContext) {
        HomeResult model = null;
        try {
            // When offline, nothing is requested and null is returned; this method does not fall
            // back to the cache.
            if (NetWorkUtil.queryNetWork(mContext)) {
                XiuHttpHelperV2 helper = new XiuHttpHelperV2();
                HttpResult result = helper.getHome(mContext);
                if (result.isSuccess()) {
                    String strInfo = result.response;
                    if (!StringUtil.isNull(strInfo)) {

                        Gson gson = new Gson();
                        model = gson.fromJson(strInfo, HomeResult.class);
                        //将个人信息更新
                        if (model.getData().getInfo() != null && UserController.getInstance().isLogin(mContext)) {
                            UserInfo userInfo = model.getData().getInfo();
                            UserInfo.getInstance().setValue(userInfo.current_weight, userInfo.target_weight, userInfo.bmi,
                                    userInfo.consume_calories, userInfo.get_calories, userInfo.target_calories,
                                    userInfo.standard_weight_min, userInfo.standard_weight_max, userInfo.today_get_calories,
                                    userInfo.today_consume_calories, userInfo.today_get_percent, userInfo.today_consume_percent);

                            //保存到UserPrefs
                            UserPrefs.getInstance(mContext).setConsume_calories(userInfo.consume_calories);
                            UserPrefs.getInstance(mContext).setGet_calories(userInfo.get_calories);

                            UserPrefs.getInstance(mContext).setToday_get_calories(userInfo.today_get_calories);
                            UserPrefs.getInstance(mContext).setToday_consume_calories(userInfo.today_consume_calories);

                            Log.i("test_login","刷新了卡路里数据"+ " consume_calories:"+userInfo.consume_calories+",get_calories :"+userInfo.get_calories+", today_get_calories:"+userInfo.today_get_calories+", today_consume_calories:"+ userInfo.today_consume_calories);
                        }

                        // The cache is written only after a successful response with non-empty
                        // text that parsed, whether or not a user is logged in.
                        saveHomeTocahe(mContext, model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }


    public HomeResult getHomeCache(Context mContext) {

        // The cast assumes the object under today's key was written by saveHomeTocahe as a
        // HomeResult.
        return (HomeResult) FileUtil.getObjectFromLocal(mContext, HOME_LIST + "_" + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
    }
}
