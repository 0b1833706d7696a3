/*
 * Reads one page of a brand area: paging data (page, has_more, next_brand_area_id), timing
 * strings, brand picture and link settings, plus an optional "items" array of TaeChildItemModel.
 * isShowZhuanxiang is derived here rather than read, from the first child's isHasZhuanxiangTag and
 * an empty brand_picture. An outer catch for any Exception wraps everything, and an inner
 * JSONException catch wraps the item loop, so parse failures keep whatever was already read.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaeItemModel implements Serializable {

    public int page;
    public String name;
    public int brand_area_id;
    public int timer_type;
    public String start_time;
    public String end_time;
    public String curr_time;
    public int next_brand_area_id;
    public String brand_picture;
    public int is_timer;
    public int has_more;
    public String top_tag;
    public int list_style;
    /**
     * bp_link_type and bp_redirect_type are stored as strings, unlike the int link_type and
     * redirect_type fields of the other models.
     */
    public String bp_link_type;
    public String bp_link_value;
    public String bp_redirect_type;
    /**
     * Unlike in the sibling models, items stays null when the JSON has no "items" key, so callers
     * must check for null before iterating.
     */
    public List<TaeChildItemModel> items;

    public boolean isShowZhuanxiang = false;

    public TaeItemModel(JSONObject object) {
        try {
            page = StringUtil.getJsonInt(object, "page");
            name = StringUtil.getJsonString(object, "name");
            brand_area_id = StringUtil.getJsonInt(object, "brand_area_id");
            timer_type = StringUtil.getJsonInt(object, "timer_type");
            start_time = StringUtil.getJsonString(object, "start_time");
            end_time = StringUtil.getJsonString(object, "end_time");
            curr_time = StringUtil.getJsonString(object, "curr_time");
            is_timer = StringUtil.getJsonInt(object, "is_timer");
            brand_picture = StringUtil.getJsonString(object, "brand_picture");
            next_brand_area_id = StringUtil.getJsonInt(object, "next_brand_area_id");
            has_more = StringUtil.getJsonInt(object, "has_more");
            list_style = StringUtil.getJsonInt(object, "list_style");
            bp_link_type = StringUtil.getJsonString(object, "bp_link_type");
            bp_link_value = StringUtil.getJsonString(object, "bp_link_value");
            bp_redirect_type = StringUtil.getJsonString(object, "bp_redirect_type");
            top_tag = StringUtil.getJsonString(object, "top_tag");

            // has() decides whether the list exists at all: a present key, even with an empty
            // array, yields an empty non-null list.
            if (object.has("items")) {
                items = new ArrayList<>();

                try {
                    JSONArray arrayActivity = object.getJSONArray("items");
                    for (int j = 0; j < arrayActivity.length(); j++) {
                        JSONObject object_j = arrayActivity.getJSONObject(j);
                        TaeChildItemModel model = new TaeChildItemModel(object_j);
                        // the exclusive tag is shown only when the first item has it and there is no brand picture
                        if (j == 0) {
                            // This depends on brand_picture having been read above, so that
                            // assignment must stay before the items block. Only index 0 is
                            // examined: if only the second child carries the tag, the flag stays
                            // false.
                            if (model.isHasZhuanxiangTag && StringUtil.isNull(brand_picture)) {
                                isShowZhuanxiang = true;
                            }
                        }
                        items.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
