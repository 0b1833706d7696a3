/*
 * Parses a sign-in response into a message, a result flag, reward and streak counters, and a list
 * of coins per day read from earn_coin. The single values are read first through StringUtil. The
 * array is then read in its own try block, so a bad array does not affect the values already read.
 */
package com.velmefen.seeyou.ecoUtil.model;

import android.content.Context;

import com.velmefen.seeyou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UCoinSignInModel {
    public String message;

    public boolean result;
    public int coin; // 连续签到奖励游币
    public int total_currency; // 总共拥有
    public int continuous; // 当前连续签到 、连签
    public int real_continuous; // 实际连续签到
    public int continuous_check; // 连续签到最大
    public int normal_check_coin; // 普通签到奖励
    public int extra_coin; // 额外签到奖励
    public List<Integer> coin_day = new ArrayList<Integer>();
    public int status_code;

    public UCoinSignInModel(JSONObject job, Context mContext) {
        message = StringUtil.getJsonString(job, "message");
        result = StringUtil.getJsonBoolean(job, "result");
        coin = StringUtil.getJsonInt(job, "coin");
        total_currency = StringUtil.getJsonInt(job, "total_currency");
        continuous = StringUtil.getJsonInt(job, "continuous");
        real_continuous = StringUtil.getJsonInt(job, "real_continuous");
        continuous_check = StringUtil.getJsonInt(job, "continuous_check");
        normal_check_coin = StringUtil.getJsonInt(job, "normal_check_coin");
        extra_coin = StringUtil.getJsonInt(job, "extra_coin");
        status_code = StringUtil.getJsonInt(job, "status_code");
        // Each earn_coin element is added in order. A JSONException on one element is printed, and
        // the values added before it are kept. A missing key leaves coin_day empty.
        try {
            if (job.has("earn_coin")) {
                JSONArray array;
                array = job.getJSONArray("earn_coin");
                for (int i = 0; i < array.length(); i++) {
                    coin_day.add(array.getInt(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
