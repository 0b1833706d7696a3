/*
 * Holds one activity of a shop window, read key by key from a JSON object: display text and
 * picture, link and redirect settings, position, start and end times, and timer settings. Unlike
 * most sibling models it has no try/catch. Any runtime exception from the StringUtil helpers
 * therefore propagates to whoever constructs it.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopWindowActivityModel implements Serializable {

    public String name;
    public String picture_url;
    public int link_type;
    public String link_value;
    public String link_param;
    public int position;
    public String start_at;
    public String end_at;
    public int is_timer;
    public int timer_type;
    public int down_count;
    /**
     * The empty-string initializers are always replaced, because the only constructor assigns both
     * fields from the helper results.
     */
    public String title = "";
    public String sub_title = "";
    public int redirect_type;
    public String redirect_url;
    public int shop_type;


    public ShopWindowActivityModel(JSONObject object) {
        name = StringUtil.getJsonString(object, "name");
        picture_url = StringUtil.getJsonString(object, "picture_url");
        link_type = StringUtil.getJsonInt(object, "link_type");
        link_value = StringUtil.getJsonString(object, "link_value");
        link_param = StringUtil.getJsonString(object, "link_param");
        position = StringUtil.getJsonInt(object, "position");
        start_at = StringUtil.getJsonString(object, "start_at");
        end_at = StringUtil.getJsonString(object, "end_at");
        // is_timer, timer_type and down_count are stored as raw ints; this class does not
        // interpret them.
        is_timer = StringUtil.getJsonInt(object, "is_timer");
        timer_type = StringUtil.getJsonInt(object, "timer_type");
        down_count = StringUtil.getJsonInt(object, "down_count");
        title = StringUtil.getJsonString(object, "title");
        sub_title = StringUtil.getJsonString(object, "sub_title");

        redirect_type = StringUtil.getJsonInt(object, "redirect_type");
        redirect_url = StringUtil.getJsonString(object, "redirect_url");
        shop_type = StringUtil.getJsonInt(object, "shop_type");
    }
}
