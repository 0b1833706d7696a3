/*
 * Holds one topic or reply row as parsed from a server JSON object. It is Serializable so that
 * MyTopicController can write whole lists to per-user cache files and read them back. The JSON
 * constructor fills the fields key by key through StringUtil helpers and copies the images array
 * into listTopicImage; the no-argument constructor leaves every field at its default. isSelect and
 * hasView are not read from JSON and start as false; the adapter reads isSelect to draw the check
 * mark.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply;

import android.content.Context;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTopicModel implements Serializable {
	/**
	 * Must stay stable for cached lists to deserialize; a mismatch makes reading fail, which the
	 * controller turns into an empty list.
	 */
	static final long serialVersionUID = 6693445548309156174L;
	public int forum_id; // 圈子id
	public boolean has_image; // 是否有图片
	public int topicid; // 话题id
	public String title; // 标题
	public int type;// 0内容；1投票；2视频
	public String time;// 发布时间
	public int total_review;// 评论数
	public int floor_id; // 楼层id
	public String forum_name;// 圈子名字 
	public boolean isSelect = false;
	public boolean bJinghua = false; // 是否为精华贴
	public boolean bRecommended = false; // 是否为推荐贴
	public boolean bHelp = false; // 是否为帮帮贴
	/**
	 * Initialized here, so it is non-null after either constructor; a deserialized object keeps
	 * whatever list was stored.
	 */
	public List<String> listTopicImage = new ArrayList<String>();
	public int review_id; //回复贴ID
	public int nPraiseCount; // 点赞数
	public int width;
	public String reviewTime;//回复时间
	/**
	 * Not filled from JSON, so it starts false.
	 */
	public boolean hasView;//是否已查看， 经过处理（轮询到本地）
	public boolean is_falls; // 是否是瀑布流 0不是瀑布流，1是瀑布流

	public MyTopicModel() {
		super();
	}

	/**
	 * A null obj leaves every default. Fields are read in order, so an exception part-way, such as
	 * an images value that is not an array, keeps the fields already assigned and leaves the rest
	 * at their defaults.
	 */
	public MyTopicModel(Context context, JSONObject obj) {
		if (obj != null) {
			try {
				forum_id = StringUtil.getJsonInt(obj, "forum_id");// 圈子id
				topicid = StringUtil.getJsonInt(obj, "topic_id");// 话题id
				title = StringUtil.getJsonString(obj, "title");// 标题
				type = StringUtil.getJsonInt(obj, "type");// 0内容；1投票；2视频
				time = StringUtil.getJsonString(obj, "created_date");// 发布时间
				reviewTime = StringUtil.getJsonString(obj, "review_date");//回复时间
				total_review = StringUtil.getJsonInt(obj, "total_review");// 评论数
				review_id = StringUtil.getJsonInt(obj, "review_id");//回复贴id
				floor_id = StringUtil.getJsonInt(obj, "floor_id"); // 楼层id
				forum_name = StringUtil.getJsonString(obj, "forum_name");// 圈子名字
				has_image = StringUtil.getJsonBoolean(obj, "has_image");
				bHelp = StringUtil.getJsonBoolean(obj, "for_help"); // 是否为帮帮贴
				bRecommended = StringUtil.getJsonBoolean(obj, "is_recommended"); // 是否为推荐贴
				bJinghua = StringUtil.getJsonBoolean(obj, "is_elite"); // 是否为精华贴
				is_falls = StringUtil.getJsonBoolean(obj, "is_falls"); // 是否为瀑布贴
				nPraiseCount = StringUtil.getJsonInt(obj, "praise");
				// Clears the list before filling it, so it holds only this object's images.
				listTopicImage.clear();
				if (obj.has("images")) {
					JSONArray jsonArray = obj.getJSONArray("images");
					int jsonLength = jsonArray.length();
					for (int i = 0; i < jsonLength; i++) {
						// getString converts non-string array items to text, so numeric entries
						// are stored as strings.
						String strImage = jsonArray.getString(i);
						listTopicImage.add(strImage);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getForum_id() {
		return forum_id;
	}

	public void setForum_id(int forum_id) {
		this.forum_id = forum_id;
	}

	public boolean isHas_image() {
		return has_image;
	}

	public void setHas_image(boolean has_image) {
		this.has_image = has_image;
	}

	public int getTopicid() {
		return topicid;
	}

	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getTotal_review() {
		return total_review;
	}

	public void setTotal_review(int total_review) {
		this.total_review = total_review;
	}

	public int getFloor_id() {
		return floor_id;
	}

	public void setFloor_id(int floor_id) {
		this.floor_id = floor_id;
	}

	public String getForum_name() {
		return forum_name;
	}

	public void setForum_name(String forum_name) {
		this.forum_name = forum_name;
	}

}
