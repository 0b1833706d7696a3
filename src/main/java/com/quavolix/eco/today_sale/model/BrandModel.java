/*
 * Builds a brand section: scalar keys go into fields, then each object in the "list" array becomes
 * a BrandItemModel. The section's name is copied onto the first item's shangxin fields. For
 * example, a "list" of three objects yields items where only index 0 has isShowShangxin true and
 * shangxinName equal to name. A JSONException stops the loop but keeps the items added so far.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandModel implements Serializable {

    public int id;
    public String name;
    public List<BrandItemModel> list;

    public int type;
    public String platform;
    public String min_version;

    public BrandModel(JSONObject object) {
        id = StringUtil.getJsonInt(object, "id");
        name = StringUtil.getJsonString(object, "name");
        type = StringUtil.getJsonInt(object, "type");
        platform = StringUtil.getJsonString(object, "platform");
        min_version = StringUtil.getJsonString(object, "min_version");

        // Created before parsing, so list is non-null even when "list" is missing or null.
        list = new ArrayList<>();

        try {
            JSONArray itemArray = StringUtil.getJsonArray(object, "list");
            if (itemArray != null) {
                for (int j = 0; j < itemArray.length(); j++) {
                    JSONObject itemObject = itemArray.getJSONObject(j);
                    BrandItemModel itemModel = new BrandItemModel(itemObject);
                    // only the first item of a brand shows the brand name header
                    if (j == 0) {
                        itemModel.isShowShangxin = true;
                        itemModel.shangxinName = name;
                    } else {
                        // These are reset explicitly even though they match BrandItemModel's
                        // starting values, so each item's header state depends only on its
                        // position.
                        itemModel.isShowShangxin = false;
                        itemModel.shangxinName = "";
                    }

                    list.add(itemModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
