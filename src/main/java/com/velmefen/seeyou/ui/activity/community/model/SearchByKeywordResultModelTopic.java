/*
 * Parses one topic hit from a keyword search. It reads the required fields with JSONObject
 * getters, turns the highlight tags in title and content into colored font tags, and builds a
 * display time from the publish date. It then copies image URLs and reads the nested publisher.
 * One exception stops parsing, so fields after the failing key stay at their Java defaults.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchByKeywordResultModelTopic {

	public int id;
	public int user_id;
	public int forum_id;
	public boolean is_elite;
	public boolean is_recommended;
	public boolean for_help;
	public boolean is_hot;
	public boolean is_new;
	public String published_date;
	public String strShowTime;
	public String content;
	public String title;
	public String forum_name;
	public int total_review;
	/**
	 * Stays null, not empty, when "images" is an empty array.
	 */
	public List<String> images;
	public Publisher publisher;
	
	public SearchByKeywordResultModelTopic(JSONObject jsonObject)
	{
		try
		{
			this.id = jsonObject.getInt("id");
			this.user_id = jsonObject.getInt("user_id");
			this.forum_id = jsonObject.getInt("forum_id");
			this.is_elite = jsonObject.getBoolean("is_elite");
			this.is_recommended = jsonObject.getBoolean("is_recommended");
			this.for_help = jsonObject.getBoolean("for_help");
			this.is_hot = jsonObject.getBoolean("is_hot");
			this.is_new = jsonObject.getBoolean("is_new");
			this.published_date = jsonObject.getString("published_date");
			// strShowTime is derived from the raw published_date string by
			// CalendarUtil.convertUtcTime.
			this.strShowTime = CalendarUtil.convertUtcTime(this.published_date);
			this.content = jsonObject.getString("content").replaceAll("<em>","<font color='#ff87a0'>").replaceAll("</em>","</font>");
			this.title = jsonObject.getString("title").replaceAll("<em>","<font color='#ff87a0'>").replaceAll("</em>","</font>");
			this.forum_name = StringUtil.getJsonString(jsonObject, "forum_name");
			this.total_review = StringUtil.getJsonInt(jsonObject, "total_review");
			
			// getJSONArray throws when "images" is missing or not an array. That skips the image
			// copy and also leaves publisher null.
			JSONArray imagesArray = jsonObject.getJSONArray("images");
			if(imagesArray!=null && imagesArray.length()>0)
			{
				this.images = new ArrayList<String>();
				
				for(int i = 0;i < imagesArray.length();i++)
				{
					String image = imagesArray.getString(i);
					this.images.add(image);
				}
			}
			
			// Publisher is an inner, non-static class, so each instance is tied to its enclosing
			// result.
			this.publisher = new Publisher(jsonObject.getJSONObject("publisher"));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Holds only the author's screen name. A missing key is caught, leaving screen_name null.
	 */
	public class Publisher
	{
		public String screen_name;
		
		public Publisher(JSONObject jsonObject)
		{
			try
			{
				this.screen_name = jsonObject.getString("screen_name");
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
