/*
 * Maps one brand item JSON object into flat public fields. The scalar keys are copied first, then
 * the "tag" and "tag_icons" string arrays are copied into freshly created lists. The two list
 * reads sit in separate try blocks, so a failure in "tag" still lets "tag_icons" be read.
 * isShowShangxin and shangxinName are not read from JSON here; BrandModel assigns them right after
 * construction.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandItemModel implements Serializable {

    public int id;
    public int activity_id;
    public String name;
    public String description;
    public String logo;
    public int low_discount;
    public int is_coin;
    public String one_item_pic;
    public int left_item_id;
    public String left_item_pic;
    public double left_item_price;
    public int rt_item_id;
    public String rt_item_pic;
    public double rt_item_price;
    public int rb_item_id;
    public String rb_item_pic;
    public double rb_item_price;
    public String platform;
    public String min_version;
    public String end_at;
    public int order_count;
    public String tag_ids;
    public int area_style;
    public List<String> tag;
    public String remain_time;
    public int brand_area_id;
    public String left_item_tag;
    public String popularity;
    public String custom_tag;
    public List<String> tag_icons;
    public boolean isShowShangxin;
    /**
     * Starts as an empty string, so an item built outside BrandModel still has a non-null value
     * here.
     */
    public String shangxinName = "";


    public BrandItemModel(JSONObject object) {

        id = StringUtil.getJsonInt(object, "id");
        activity_id = StringUtil.getJsonInt(object, "activity_id");
        name = StringUtil.getJsonString(object, "name");
        description = StringUtil.getJsonString(object, "description");
        // The logo field is filled from the "picture" key, not from a "logo" key, so a rename on
        // either side must keep this mapping.
        logo = StringUtil.getJsonString(object, "picture");
        low_discount = StringUtil.getJsonInt(object, "low_discount");
        is_coin = StringUtil.getJsonInt(object, "is_coin");
        one_item_pic = StringUtil.getJsonString(object, "one_item_pic");
        left_item_id = StringUtil.getJsonInt(object, "left_item_id");

        left_item_pic = StringUtil.getJsonString(object, "left_item_pic");
        // Prices use the double helper while ids use the int helper; each of the left, rt and rb
        // groups carries an id, a picture and a price.
        left_item_price = StringUtil.getJsonDouble(object, "left_item_price");
        rt_item_id = StringUtil.getJsonInt(object, "rt_item_id");

        rt_item_pic = StringUtil.getJsonString(object, "rt_item_pic");
        rt_item_price = StringUtil.getJsonDouble(object, "rt_item_price");
        rb_item_id = StringUtil.getJsonInt(object, "rb_item_id");

        rb_item_pic = StringUtil.getJsonString(object, "rb_item_pic");
        rb_item_price = StringUtil.getJsonDouble(object, "rb_item_price");


        end_at = StringUtil.getJsonString(object, "end_at");
        platform = StringUtil.getJsonString(object, "platform");
        min_version = StringUtil.getJsonString(object, "min_version");
        order_count = StringUtil.getJsonInt(object, "order_count");
        tag_ids = StringUtil.getJsonString(object, "tag_ids");
        area_style = StringUtil.getJsonInt(object, "area_style");
        remain_time = StringUtil.getJsonString(object, "remain_time");

        brand_area_id = StringUtil.getJsonInt(object, "brand_area_id");
        left_item_tag = StringUtil.getJsonString(object, "left_item_tag");
        popularity = StringUtil.getJsonString(object, "popularity");
        custom_tag = StringUtil.getJsonString(object, "custom_tag");

        // Both lists are created before the try blocks, so they are non-null even when the JSON
        // lacks the keys or parsing fails.
        tag = new ArrayList<>();
        tag_icons = new ArrayList<>();
        try {
            JSONArray array = StringUtil.getJsonArray(object, "tag");
            // When the helper returns null the loop is skipped and the list stays empty.
            if (array != null) {
                for (int j = 0; j < array.length(); j++) {
                    // An exception on any element stops this loop; strings already added stay in
                    // the list.
                    String tempItem = array.getString(j);
                    this.tag.add(tempItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Same pattern for "tag_icons"; because it has its own try, it still runs after the
            // "tag" read has thrown.
            JSONArray array = StringUtil.getJsonArray(object, "tag_icons");
            if (array != null) {
                for (int j = 0; j < array.length(); j++) {
                    String tempItem = array.getString(j);
                    this.tag_icons.add(tempItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
