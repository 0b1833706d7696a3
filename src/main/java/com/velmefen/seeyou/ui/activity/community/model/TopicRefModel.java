/*
 * Holds one reply in a topic thread, with field initialisers as defaults (ids "0", text ""). It
 * can be built empty, from a TopicModel so the topic body shows as floor "0", or from a reply JSON
 * object. isEmpty() reports no content and no user.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class TopicRefModel implements Serializable
{
	static final long serialVersionUID = 6693445548309156170L;
	public String strBelongTopicId = "0";	// 所属主题ID
	public String strId = "0";				// 回复ID
	public TopicUserModel userModel = new TopicUserModel(null);			// 用户信息
	public String strContent = "";		// 回复内容
	public String strImageUrl = "";		// 图片URL
	public String strFloor = "0";		// 楼层
	public String strPublishDate = "";		// 发表日期
	public boolean bDeleted = false;		// 是否已删除
	
	public TopicRefModel() {
	}
	
	
	/**
	 * A null topic keeps the defaults. The user model is shared with the topic, not copied. Images
	 * are joined with a trailing ";" after each, e.g. ["a","b"] gives "a;b;".
	 */
	public TopicRefModel(TopicModel topicModel) 
	{
		if (null == topicModel)
		{
			return;
		}
		
		try
		{
			strBelongTopicId = topicModel.strTopicId;
			strContent = topicModel.strTopicContent;
			
			if (topicModel.listTopicImage.size() > 0)
			{
				StringBuilder sbImage = new StringBuilder();
				
				for (String image : topicModel.listTopicImage)
				{
					sbImage.append(image).append(";");
				}
				
				strImageUrl = sbImage.toString();
			}
			
			strPublishDate = topicModel.strPublishedDate;
			strFloor = "0";
			
			strContent = topicModel.strTopicContent;
			userModel = topicModel.userModel;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The date comes from "updated_date". An exception keeps the defaults for every field not yet
	 * assigned.
	 */
	public TopicRefModel(JSONObject json)
	{
		if (null == json)
		{
			return;
		}
		
		try
		{
			// is_deleted 是否被删除
			bDeleted = StringUtil.getJsonBoolean(json, "is_deleted");
			// id
			strId = "" + StringUtil.getJsonInt(json, "id");
			// 所属主题ID
			strBelongTopicId = "" + StringUtil.getJsonInt(json, "topic_id");
			// 回复内容
			strContent = StringUtil.getJsonString(json, "content");
			// 图片地址
			strImageUrl = StringUtil.getJsonString(json, "image");
			// 发布日期
			strPublishDate = StringUtil.getJsonString(json, "updated_date");
			// 楼层
			strFloor = "" + StringUtil.getJsonInt(json, "floor_no");
				
			// 用户ID、头像等信息
			JSONObject userObject = StringUtil.getJsonObejct(json, "publisher");
			if (null != userObject)
			{
				userModel = new TopicUserModel(userObject);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * True only when the content is "" and the user has id "0" and an empty name.
	 */
	public boolean isEmpty()
	{
		if (strContent.equals("") && userModel.isEmpty())
		{
			return true;
		}
		
		return false;
	}
}
