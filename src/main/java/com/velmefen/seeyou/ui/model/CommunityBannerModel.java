/*
 * Serializable banner record filled from a JSONObject. Its fields carry an image, a link type, and
 * related ids and text that tell where a banner leads, and toString gives a short debug line.
 */
package com.velmefen.seeyou.ui.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class CommunityBannerModel implements Serializable {

    private static final long serialVersionUID = -454503292237692865L;
    public int id;
    public String image;
    public int type;
    public int forum_id;
    public int topic_id;
    public String url;
    /**
     * The JSON constructor sets neither this flag nor isHomeType, so both keep their defaults
     * until they are assigned directly.
     */
    public boolean bInAddCircle;// 是否在添加圈子模块中的热门圈子
    public boolean isHomeType = false;// 是否是圈子首页轮播模块
    public int linktype;// 链接内外部分 页面
    public int attr_id;// 关联id
    public String attr_text;// 关联文字
    public String keyword;// 搜索关键字
    public int user_id;// 跳转到他的主页
    public int skin_id;//换皮肤id

    public CommunityBannerModel() {

    }

    /**
     * Any exception is caught and printed, leaving the fields assigned so far in place and the
     * rest at their defaults.
     */
    public CommunityBannerModel(JSONObject obj) {
        try {
            id = StringUtil.getJsonInt(obj, "id");
            image = StringUtil.getJsonString(obj, "image");
            // Falls back to the "icon" key when StringUtil.isNull judges "image" null, so an
            // object with only an icon still yields an image.
            if (StringUtil.isNull(image))
                image = StringUtil.getJsonString(obj, "icon");
            type = StringUtil.getJsonInt(obj, "type");
            url = StringUtil.getJsonString(obj, "url");
            forum_id = StringUtil.getJsonInt(obj, "forum_id");
            topic_id = StringUtil.getJsonInt(obj, "topic_id");
            attr_id = StringUtil.getJsonInt(obj, "attr_id");
            attr_text = StringUtil.getJsonString(obj, "attr_text");
            linktype = StringUtil.getJsonInt(obj, "linktype");
            attr_id = StringUtil.getJsonInt(obj, "attr_id");
            attr_text = StringUtil.getJsonString(obj, "attr_text");
            keyword = StringUtil.getJsonString(obj, "keyword");
            user_id = StringUtil.getJsonInt(obj, "user_id");
            skin_id = StringUtil.getJsonInt(obj, "skin_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Only id, image, type, forum_id, topic_id and url appear; the link, keyword, user and
        // skin fields are left out.
        return id + "  image->" + image + "  type->" + type + "  forum_id->"
                + forum_id + "  topic_id->" + topic_id + "  url->" + url;
    }
}
