/*
 * Maps one product entry JSON object into public fields: ids, name, picture, times, prices, tag
 * and redirect settings. It then copies the "promotion_text_arr" strings into a list and sets
 * isHasZhuanxiangTag when any of them contains a fixed marker text. TaeItemModel reads that flag
 * from its first child to decide its own isShowZhuanxiang.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaeChildItemModel implements Serializable {

    public int id;
    public int activity_id;
    public int brand_id;
    public int brand_area_id;
    public String name;
    public String picture;
    public String start_at;
    public String end_at;
    public String created_at;
    public String item_id;
    /**
     * original_price is a double while vip_price and discount are kept as strings, so callers that
     * compare prices must parse the latter themselves.
     */
    public double original_price;
    public String vip_price;
    public String discount;
    public String sttag_text;
    public int sttag_type;
    public int redirect_type;
    public String redirect_url;
    public int timer_type;
    public int down_count;
    public int shop_type;
    public int redirect_brand_area_id;
    public String purchase_btn;
    /**
     * Initialized at declaration, so both constructors leave a non-null, possibly empty list.
     */
    public List<String> promotion_text_arr = new ArrayList<>();

    /**
     * Stays false unless the JSON constructor finds the marker in a promotion text; the
     * no-argument constructor never sets it.
     */
    public boolean isHasZhuanxiangTag = false;

    public TaeChildItemModel() {

    }

    public TaeChildItemModel(JSONObject job) {
        id = StringUtil.getJsonInt(job, "id");
        activity_id = StringUtil.getJsonInt(job, "activity_id");
        brand_id = StringUtil.getJsonInt(job, "brand_id");
        brand_area_id = StringUtil.getJsonInt(job, "brand_area_id");
        name = StringUtil.getJsonString(job, "name");
        picture = StringUtil.getJsonString(job, "picture");
        start_at = StringUtil.getJsonString(job, "start_at");
        end_at = StringUtil.getJsonString(job, "end_at");
        created_at = StringUtil.getJsonString(job, "created_at");
        item_id = StringUtil.getJsonString(job, "item_id");
        original_price = StringUtil.getJsonDouble(job, "original_price");
        vip_price = StringUtil.getJsonString(job, "vip_price");
        discount = StringUtil.getJsonString(job, "discount");
        sttag_text = StringUtil.getJsonString(job, "sttag_text");
        sttag_type = StringUtil.getJsonInt(job, "sttag_type");
        redirect_type = StringUtil.getJsonInt(job, "redirect_type");
        redirect_url = StringUtil.getJsonString(job, "redirect_url");
        timer_type = StringUtil.getJsonInt(job, "timer_type");
        down_count = StringUtil.getJsonInt(job, "down_count");
        shop_type = StringUtil.getJsonInt(job, "shop_type");
        redirect_brand_area_id = StringUtil.getJsonInt(job, "redirect_brand_area_id");
        purchase_btn = StringUtil.getJsonString(job, "purchase_btn");


        try {
            JSONArray array = StringUtil.getJsonArray(job, "promotion_text_arr");
            if (array != null) {
                for (int j = 0; j < array.length(); j++) {
                    // An exception on an element stops the loop; texts already added, and a flag
                    // already set, remain.
                    String tempItem = array.getString(j);
                    this.promotion_text_arr.add(tempItem);
                    // This is a substring match, so the flag turns true when the marker appears
                    // anywhere inside any one text. For example, two texts where only the second
                    // embeds the marker among other words still set it true; further matches
                    // change nothing.
                    if (tempItem.contains("美柚专享")) {
                        this.isHasZhuanxiangTag = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
