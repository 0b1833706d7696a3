/*
 * Reads a shop window's layout style and turns each object in its "activity_list" array into a
 * ShopWindowActivityModel, keeping array order. The list is created before parsing, so it is never
 * null. A JSONException ends the loop but keeps the activities read so far.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 橱窗；
 * style: 布局样式；
 * activity_list：橱窗 活动Modle；
 */
public class ShopWindowModel implements Serializable {
    
    public int style;
    public List<ShopWindowActivityModel> activity_list;

    public ShopWindowModel(JSONObject object) {
        style = StringUtil.getJsonInt(object, "style");

        activity_list = new ArrayList<>();
        try {
            // A null result from the helper skips the loop and leaves activity_list empty.
            JSONArray arrayActivity = StringUtil.getJsonArray(object, "activity_list");
            if (arrayActivity != null) {
                for (int j = 0; j < arrayActivity.length(); j++) {
                    JSONObject object_j = arrayActivity.getJSONObject(j);
                    ShopWindowActivityModel model = new ShopWindowActivityModel(object_j);
                    activity_list.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
