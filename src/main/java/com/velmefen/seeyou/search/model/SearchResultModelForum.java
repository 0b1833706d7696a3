/*
 * Parses one community hit from search. The server's <em> highlight tags become coloured font tags
 * for display, and a tag-free copy of the name is kept.
 */
package com.velmefen.seeyou.search.model;

import com.velmefen.seeyou.util.StringUtil;

import org.json.JSONObject;

public class SearchResultModelForum {

    public int id;
    public int total_updates;
    public String name;
    public String introduction;
    public String icon;
    public boolean is_joined;
    public String mSaveName;

    public SearchResultModelForum(JSONObject obj) {
        try {
            id = obj.getInt("id");
            String stringName = StringUtil.getJsonString(obj, "name");
            // For example, "<em>Baby</em> care" becomes "<font color='#ff87a0'>Baby</font> care"
            // in name, while mSaveName below becomes "Baby care".
            name = stringName.replaceAll("<em>", "<font color='#ff87a0'>").replaceAll("</em>", "</font>");
            // getString throws when introduction is missing, which skips icon, is_joined,
            // total_updates and mSaveName.
            introduction = obj.getString("introduction").replaceAll("<em>", "<font color='#ff87a0'>").replaceAll("</em>", "</font>");
            // Tries icon2, then icon, then icon3, keeping the first value that isNull does not
            // reject.
            icon = StringUtil.getJsonString(obj, "icon2");
            if (StringUtil.isNull(icon)) {
                icon = StringUtil.getJsonString(obj, "icon");
            }
            if (StringUtil.isNull(icon)) {
                icon = StringUtil.getJsonString(obj, "icon3");
            }
            is_joined = StringUtil.getJsonBoolean(obj, "is_joined");
            total_updates = StringUtil.getJsonInt(obj, "total_updates");
            mSaveName = stringName.replaceAll("<em>", "").replaceAll("</em>", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
