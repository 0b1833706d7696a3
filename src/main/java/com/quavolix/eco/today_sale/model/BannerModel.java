/*
 * Builds one banner entry from a JSON object by copying each known key into a public field through
 * StringUtil helpers, so the object can be serialized and passed along as-is. Any exception during
 * the reads is printed and swallowed, and every field after the failing read keeps its Java
 * default.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class BannerModel implements Serializable {

    public int id;
    public String name;
    public String sub_name;
    public String picture_url;
    public String picture_type;
    public int link_type;
    public String link_value;
    public int redirect_type;
    public String redirect_url;
    public int shop_type;
    

    /**
     * The no-argument constructor leaves every field at its Java default (0 or null), for callers
     * that fill the fields by hand.
     */
    public BannerModel() {
    }

    public BannerModel(JSONObject object) {
        try {
            id = StringUtil.getJsonInt(object, "id");
            // The field name is filled from the "name" key.
            name = StringUtil.getJsonString(object, "name");
            sub_name = StringUtil.getJsonString(object, "sub_name");
            picture_url = StringUtil.getJsonString(object, "picture_url");
            picture_type = StringUtil.getJsonString(object, "picture_type");
            link_type = StringUtil.getJsonInt(object, "link_type");
            link_value = StringUtil.getJsonString(object, "link_value");
            redirect_type = StringUtil.getJsonInt(object, "redirect_type");
            redirect_url = StringUtil.getJsonString(object, "redirect_url");
            shop_type = StringUtil.getJsonInt(object, "shop_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
