/*
 * Turns one category JSON object into public fields holding its name, picture, ordering and link
 * and redirect settings, all copied through StringUtil helpers. Any exception is printed, and the
 * remaining fields keep their Java defaults.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class CategoryModel implements Serializable {

    public String name;
    public String picture;
    public int ordinal;
    public int catalog_ids;
    public int link_type;
    public String link_value;
    public int redirect_type;
    public String redirect_url;
    public int shop_type;

    public CategoryModel(JSONObject object) {
        try {
            name = StringUtil.getJsonString(object, "name");
            picture = StringUtil.getJsonString(object, "picture");
            ordinal = StringUtil.getJsonInt(object, "ordinal");
            // catalog_ids is read with the int helper, so it holds a single number despite the
            // plural name.
            catalog_ids = StringUtil.getJsonInt(object, "catalog_ids");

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
