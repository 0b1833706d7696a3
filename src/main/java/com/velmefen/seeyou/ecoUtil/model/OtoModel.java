/*
 * Holds one display item read from JSON, and offers three ways to build it. One constructor parses
 * a JSONObject and takes the view type, position and length from the caller. Another builds a link
 * item from a title and link values. The empty one leaves every field at its default, so a
 * subclass can fill them.
 */
package com.velmefen.seeyou.ecoUtil.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class OtoModel implements Serializable {
    public static final long serialVersionUID = 52211122L;
    public int id;
    public int type;//模型类别，viewtypeID ，对应Home页面的各个栏目
    public int position;// 来自服务器的一个数字，暂时保留
    public int len;// 一列数组的长度，暂时保留
    public String name;
    public String sub_name;
    public int picture_width;
    public String picture_url;
    public String icon_url;
    public int link_type;
    public String link_value;
    public String catalog_id;//分类名
    public String isNewTime;//判断是四小时内新发布还是24小时内更新

    // 网络加载数据成功后isNoNetWorkData = false，否则为true
    public boolean isNoNetWorkData;

    /**
     * If any read throws, filling stops at that point and the fields not yet set keep their
     * defaults of 0 or null.
     */
    public OtoModel(JSONObject obj, int type, int pos, int lenParm) {
        try {
            id = StringUtil.getJsonInt(obj, "id");
            len = lenParm;
            position = pos;
            this.type = type;
            name = StringUtil.getJsonString(obj, "name");
            sub_name = StringUtil.getJsonString(obj, "sub_name");
            picture_width = StringUtil.getJsonInt(obj, "picture_width");
            picture_url = StringUtil.getJsonString(obj, "picture_url");
            icon_url = StringUtil.getJsonString(obj, "icon_url");
            link_type = StringUtil.getJsonInt(obj, "link_type");
            link_value = StringUtil.getJsonString(obj, "link_value");
            catalog_id = StringUtil.getJsonString(obj, "catalog_id");
            // The JSON key is isnew_time, which does not match the field name.
            isNewTime = StringUtil.getJsonString(obj, "isnew_time");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type argument goes into link_type rather than type, and id is stored as link_value; the
     * fields id, type and picture stay 0 or null.
     */
    public OtoModel(String title, int type, String id, String catalog_id) {
        name = title;
        link_type = type;
        link_value = id;
        this.catalog_id = catalog_id;
    }

    public OtoModel() {

    }
}
