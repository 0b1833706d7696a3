/*
 * Parses one post hit from search into public fields plus a nested Publisher holding the author's
 * name. Title and content get the same <em>-to-coloured-font rewrite as forum hits, and
 * strShowTime is derived from published_date by CalendarUtil.
 */
package com.velmefen.seeyou.search.model;

import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultModelTopic {

    public int id;

    public String content;

    public String title;

    public String forum_name;

    public int total_review;

    public Publisher publisher;

    public int user_id;

    public int forum_id;

    public boolean is_elite;

    public boolean is_recommended;

    public boolean for_help;

    public boolean is_hot;

    public boolean is_new;

    public String published_date;

    public String strShowTime;

    public List<String> images;

    public SearchResultModelTopic(JSONObject obj) {

        // Most keys are read with getInt, getBoolean, getString or getJSONArray, which throw when
        // a key is absent. The catch then leaves every later field unset, so a hit without images
        // also has a null publisher.
        try {
            id = obj.getInt("id");
            user_id = obj.getInt("user_id");
            forum_id = obj.getInt("forum_id");
            is_elite = obj.getBoolean("is_elite");
            is_recommended = obj.getBoolean("is_recommended");
            for_help = obj.getBoolean("for_help");
            is_hot = obj.getBoolean("is_hot");
            is_new = obj.getBoolean("is_new");
            published_date = obj.getString("published_date");
            strShowTime = CalendarUtil.convertUtcTime(published_date);
            content = obj.getString("content").replaceAll("<em>", "<font color='#ff87a0'>").replaceAll("</em>", "</font>");
            title = obj.getString("title").replaceAll("<em>", "<font color='#ff87a0'>").replaceAll("</em>", "</font>");
            forum_name = StringUtil.getJsonString(obj, "forum_name");
            total_review = StringUtil.getJsonInt(obj, "total_review");
            JSONArray imgs = obj.getJSONArray("images");
            // images stays null, not an empty list, when the array is empty.
            if (imgs != null && imgs.length() > 0) {
                images = new ArrayList<String>();
                for (int i = 0; i < imgs.length(); i++) {
                    String item = imgs.getString(i);
                    images.add(item);
                }
            }
            publisher = new Publisher(obj.getJSONObject("publisher"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This is an inner, non-static class, so each Publisher is tied to a SearchResultModelTopic
     * instance, and outside code needs an enclosing instance to create one.
     */
    public class Publisher {
        public String screen_name;

        public Publisher(JSONObject obj) {
            try {
                screen_name = obj.getString("screen_name");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
