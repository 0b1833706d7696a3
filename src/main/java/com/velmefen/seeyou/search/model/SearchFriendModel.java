/*
 * Builds one user from a search result. BaseModel's constructor gets the object first, then this
 * constructor reads id, screen name, platform, counts, avatar, follow state, reason and isvip from
 * it. Any exception is printed, and the remaining fields keep their defaults.
 */
package com.velmefen.seeyou.search.model;

import com.velmefen.seeyou.ui.activity.base.BaseModel;
import com.velmefen.seeyou.util.StringUtil;

import org.json.JSONObject;

public class SearchFriendModel extends BaseModel {

    public SearchFriendModel(JSONObject jsonObject) {
        super(jsonObject);
        try {
            id = StringUtil.getJsonInt(jsonObject, "id");
            screen_name = StringUtil.getJsonString(jsonObject, "screen_name");
            platform = StringUtil.getJsonInt(jsonObject, "platform");
            fans = StringUtil.getJsonInt(jsonObject, "fans");
            dynamicnum = StringUtil.getJsonInt(jsonObject, "dynamicnum");
            avatars = StringUtil.getJsonString(jsonObject, "avatars");
            isfollow = StringUtil.getJsonInt(jsonObject, "isfollow");
            reason = StringUtil.getJsonString(jsonObject, "reason");
            // isvip is not declared in this class, so this line writes a field inherited from
            // BaseModel.
            isvip = StringUtil.getJsonInt(jsonObject, "isvip");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int id;
    /**
     * 昵称
     */
    public String screen_name;
    /**
     * 平台
     */
    public int platform;
    /**
     * 粉丝数
     */
    public int fans;
    /**
     * 动态数
     */
    public int dynamicnum;
    /**
     * 用户头像
     */
    public String avatars;
    /**
     * 关注状态
     */
    public int isfollow;
    /**
     * 用户简介
     */
    public String reason;
}
