/*
 * Reads a category name, a list style number and an "items" array, turning each array object into
 * a TaeChildItemModel in order. items is allocated first, so callers always get a list. Because
 * the catch takes any Exception, a failure on one element keeps the earlier items and drops that
 * element and all later ones.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaeCategoryListModel implements Serializable {

    public String category_name;
    public int list_style;
    public List<TaeChildItemModel> items;

    public TaeCategoryListModel(JSONObject object) {
        category_name = StringUtil.getJsonString(object, "category_name");
        list_style = StringUtil.getJsonInt(object, "list_style");

        items = new ArrayList<>();
        try {
            JSONArray arrayActivity = StringUtil.getJsonArray(object, "items");
            if (arrayActivity != null) {
                for (int j = 0; j < arrayActivity.length(); j++) {
                    JSONObject object_j = arrayActivity.getJSONObject(j);
                    TaeChildItemModel model = new TaeChildItemModel(object_j);
                    items.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
