/*
 * Builds the whole home page from one JSON object by filling four lists in a fixed order:
 * categories, banners, shop windows, then brands, handing each element to its own model
 * constructor. All four lists are created at declaration, so an absent key or an early failure
 * leaves empty lists rather than nulls. Each constructor wraps all four sections in one try block,
 * so a JSONException in one section also skips every later section. The String constructor first
 * parses the text into a JSONObject, then runs the same sections with fewer size traces.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodaySaleHomePageModel implements Serializable {

    public List<CategoryModel> categoryList = new ArrayList<>();
    public List<BannerModel> bannerList = new ArrayList<>();
    public List<ShopWindowModel> shopWindowList = new ArrayList<>();
    public List<BrandModel> brandList = new ArrayList<>();

    public TodaySaleHomePageModel(JSONObject object) {
        try {
            // A null array skips only its own section; the following sections still run.
            JSONArray categoryArray = StringUtil.getJsonArray(object, "category_list");
            if (categoryArray != null) {
                for (int i = 0; i < categoryArray.length(); i++) {
                    // getJSONObject throws JSONException for a non-object element, which jumps to
                    // the catch below and abandons the banners, shop windows and brands as well.
                    JSONObject obj = categoryArray.getJSONObject(i);
                    CategoryModel model = new CategoryModel(obj);
                    this.categoryList.add(model);
                }
            }
            JSONArray bannerArray = StringUtil.getJsonArray(object, "banner");
            if (bannerArray != null) {
                for (int i = 0; i < bannerArray.length(); i++) {
                    JSONObject obj = bannerArray.getJSONObject(i);
                    BannerModel model = new BannerModel(obj);
                    this.bannerList.add(model);
                }
            }
            Use.trace("TodaySaleFragment", "bannerList list size:" + this.bannerList.size());
            JSONArray shopWindowArray = StringUtil.getJsonArray(object, "shopwindow");
            if (shopWindowArray != null) {
                for (int i = 0; i < shopWindowArray.length(); i++) {
                    JSONObject obj = shopWindowArray.getJSONObject(i);
                    ShopWindowModel model = new ShopWindowModel(obj);
                    this.shopWindowList.add(model);
                }
            }
            Use.trace("TodaySaleFragment", "shopWindowList list size:" + this.shopWindowList.size());

            // Brands come last, so every earlier section must parse without a JSONException for
            // any brand to be read.
            JSONArray brandArray = StringUtil.getJsonArray(object, "brand_list");
            if (brandArray != null) {
                for (int i = 0; i < brandArray.length(); i++) {
                    JSONObject obj = brandArray.getJSONObject(i);
                    // Each BrandModel marks its own first item, so two brands with three items
                    // each give two header items overall, one at the start of each brand.
                    BrandModel model = new BrandModel(obj);
                    this.brandList.add(model);
                }
            }
            Use.trace("TodaySaleFragment", "brandList list size:" + this.brandList.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the raw text itself; a malformed string makes the JSONObject constructor throw
     * JSONException, which is caught below and leaves all four lists empty.
     */
    public TodaySaleHomePageModel(String testJsonString) {
        try {

            JSONObject object = new JSONObject(testJsonString);

            JSONArray categoryArray = StringUtil.getJsonArray(object, "category_list");
            if (categoryArray != null) {
                for (int i = 0; i < categoryArray.length(); i++) {
                    JSONObject obj = categoryArray.getJSONObject(i);
                    CategoryModel model = new CategoryModel(obj);
                    this.categoryList.add(model);
                }
            }
            JSONArray bannerArray = StringUtil.getJsonArray(object, "banner");
            if (bannerArray != null) {
                for (int i = 0; i < bannerArray.length(); i++) {
                    JSONObject obj = bannerArray.getJSONObject(i);
                    BannerModel model = new BannerModel(obj);
                    this.bannerList.add(model);
                }
            }
            JSONArray shopWindowArray = StringUtil.getJsonArray(object, "shopwindow");
            if (shopWindowArray != null) {
                for (int i = 0; i < shopWindowArray.length(); i++) {
                    JSONObject obj = shopWindowArray.getJSONObject(i);
                    ShopWindowModel model = new ShopWindowModel(obj);
                    this.shopWindowList.add(model);
                }
            }
            Use.trace("TodaySaleFragment", "shopWindowList list size:" + this.shopWindowList.size());

            JSONArray brandArray = StringUtil.getJsonArray(object, "brand_list");
            if (brandArray != null) {
                for (int i = 0; i < brandArray.length(); i++) {
                    JSONObject obj = brandArray.getJSONObject(i);
                    BrandModel model = new BrandModel(obj);
                    this.brandList.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
