/*
 * Holds a top notice read from JSON: its name and content text, a link type and value, a platform
 * string, and start and end time strings, all copied through StringUtil helpers. Any exception is
 * printed, and the fields not yet assigned keep their Java defaults.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class TaeTopNotifyModel implements Serializable {

    public String name;
    public String content;
    public int link_type;
    public String link_value;
    public String platform;
    public String start_at;
    public String end_at;


    public TaeTopNotifyModel(JSONObject object) {
        try {
            name = StringUtil.getJsonString(object, "name");
            content = StringUtil.getJsonString(object, "content");
            link_type = StringUtil.getJsonInt(object, "link_type");
            link_value = StringUtil.getJsonString(object, "link_value");
            platform = StringUtil.getJsonString(object, "platform");
            start_at = StringUtil.getJsonString(object, "start_at");
            end_at = StringUtil.getJsonString(object, "end_at");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
