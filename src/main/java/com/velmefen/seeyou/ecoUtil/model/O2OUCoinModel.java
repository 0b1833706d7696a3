/*
 * Turns one JSON response into two banner lists split by picture_type, plus an optional check-in
 * result and an optional check-in status. The constructor reads three keys in turn: banner,
 * check_in and check_data. Each key is read in its own try block, so a JSONException in one
 * section is printed and the later sections are still read. CheckIn, CheackData and Banner are
 * non-static inner classes, so each one needs an enclosing O2OUCoinModel instance. Each copies its
 * fields from the JSONObject it is given.
 */
package com.velmefen.seeyou.ecoUtil.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class O2OUCoinModel implements Serializable {
    public List<Banner> bannerlist = new ArrayList<>();
    public List<Banner> bannerType2list = new ArrayList<>();
    public CheckIn mCheckIn;
    public CheackData mCheckData;

    /**
     * Result of a check-in call; its fields are package-private, so only code in this package can
     * read them.
     */
    public class CheckIn implements Serializable {
        int coin;
        int total_currency;
        int status_code;
        boolean result;
        String message;
        CheckIn(JSONObject job){
            coin = StringUtil.getJsonInt(job, "coin");
            total_currency =  StringUtil.getJsonInt(job, "total_currency");
            status_code = StringUtil.getJsonInt(job,"status_code");
            result = StringUtil.getJsonBoolean(job, "result");
            message = StringUtil.getJsonString(job, "message");
        }
    }

    public class CheackData implements Serializable{

        public int continuous;//当前连续签到
        public int total_currency;//总共拥有
        public int real_continuous;//实际连续签到
        public int continuous_check;//连续签到最大
        public int normal_check_coin;//普通签到奖励
        public int extra_coin;//额外签到奖励
        public int user_id;
        /**
         * One entry for each element of earn_coin, in array order; it stays empty when the key is
         * absent.
         */
        public List<Integer> coin_day = new ArrayList<>();
        public boolean today_check;//今日是否签到
        CheackData (JSONObject job){
            continuous = StringUtil.getJsonInt(job, "continuous");
            total_currency = StringUtil.getJsonInt(job, "total_currency");
            real_continuous = StringUtil.getJsonInt(job, "real_continuous");
            continuous_check = StringUtil.getJsonInt(job, "continuous_check");
            normal_check_coin = StringUtil.getJsonInt(job, "normal_check_coin");
            extra_coin = StringUtil.getJsonInt(job, "extra_coin");
            user_id = StringUtil.getJsonInt(job, "user_id");
            today_check = StringUtil.getJsonBoolean(job,"today_check");
            // If an earn_coin element is not an integer, the loop stops there and the exception is
            // printed, but the values read before it are kept.
            try {
                if (job.has("earn_coin")) {
                    JSONArray array = job.getJSONArray("earn_coin");
                    for (int i = 0; i < array.length(); i++) {
                        coin_day.add(array.getInt(i));
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

    }

    public O2OUCoinModel(JSONObject job) {
        try {
            // Banners whose picture_type is 1 go to bannerlist and every other value goes to
            // bannerType2list; a bad element ends the loop but keeps the banners already added.
            if (job.has("banner")) {
                JSONArray array;
                array = job.getJSONArray("banner");
                for (int i = 0; i < array.length(); i++) {
                    Banner temp = new Banner(array.getJSONObject(i));
                    if(temp.picture_type == 1){
                        bannerlist.add(temp);
                    }else {
                        bannerType2list.add(temp);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // mCheckIn stays null when check_in is missing or is not an object, even if the banner
        // section failed or succeeded.
        try {
            if(job.has("check_in")) {
                JSONObject checkInObj = job.getJSONObject("check_in");
                mCheckIn = new CheckIn(checkInObj);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // mCheckData likewise stays null when check_data is missing or is not an object, so
        // callers must check it before use.
        try {
            if(job.has("check_data")) {
                JSONObject checkInObj = job.getJSONObject("check_data");
                mCheckData = new CheackData(checkInObj);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Fills only the inherited fields set below; type, position, len, picture_width, icon_url,
     * catalog_id and isNewTime keep their defaults of 0 or null.
     */
    public class Banner extends OtoModel implements Serializable{

        public int picture_type;
        private static final long serialVersionUID = 4471370399759777727L;

        public Banner(JSONObject job) {
            super();
            id = StringUtil.getJsonInt(job,"id");
            picture_type = StringUtil.getJsonInt(job,"picture_type");
            link_type = StringUtil.getJsonInt(job,"link_type");
            name = StringUtil.getJsonString(job,"name");
            sub_name = StringUtil.getJsonString(job,"sub_name");
            picture_url = StringUtil.getJsonString(job,"picture_url");
            link_value = StringUtil.getJsonString(job,"link_value");
        }
    }
}
