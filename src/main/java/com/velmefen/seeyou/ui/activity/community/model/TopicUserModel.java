/*
 * Holds the publisher of a topic or reply as parsed from JSON, with id "0" and name "" as the
 * empty state. The constructor reads ids, names, icons, level, follow flag and avatar, then turns
 * any icon or name equal to the text "null" into "". getIconUrl picks one badge icon in priority
 * order, and isEmpty() and clear() work on the id and name.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.base.BaseModel;
import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class TopicUserModel extends BaseModel implements Serializable
{
	public static final long serialVersionUID = 12307L;
	public String strUserId = "0";			// 用户ID
	public String strUserName = "";		// 用户名
	public String strUserImageUrl;
	public TopicAvatarModel avatarModel = new TopicAvatarModel();
	public String expert_icon;
	public String master_icon;
	public String admin_icon;
	public String expert_name;
	public String baby_info;
	public int score_level=0;
	public String notify_icon;
	public boolean is_ask_follow ; //用户和当前登录用户是否为关注关系
	public TopicUserModel() {
	}
	
	/**
	 * super runs before the null check, so BaseModel receives the JSON even when it is null; on
	 * null every field keeps its initialiser.
	 */
	public TopicUserModel(JSONObject jsonObject) 
	{
		super(jsonObject);
		if (null == jsonObject)
		{	
			return;
		}
		
		try
		{
			// 用户ID
			strUserId = "" +  StringUtil.getJsonInt(jsonObject, "id");
			// 用户名
			strUserName = StringUtil.getJsonString(jsonObject, "screen_name");
			notify_icon = StringUtil.getJsonString(jsonObject, "icon");
			
			expert_icon = StringUtil.getJsonString(jsonObject, "expert_icon");
			master_icon = StringUtil.getJsonString(jsonObject, "master_icon");
			expert_name =  StringUtil.getJsonString(jsonObject, "expert_name");
			score_level = StringUtil.getJsonInt(jsonObject, "score_level");
			is_ask_follow = StringUtil.getJsonBoolean(jsonObject, "is_ask_follow");
			baby_info = StringUtil.getJsonString(jsonObject, "baby_info") ;
			//头像
			JSONObject avatarObject =  StringUtil.getJsonObejct(jsonObject, "user_avatar");
			if (null != avatarObject){
				// Replaces the default empty avatar only when "user_avatar" is an object.
				avatarModel = new TopicAvatarModel(avatarObject);
			}
		
			try {
				if (notify_icon != null && notify_icon.equals("null")) {
					notify_icon = "";
				}
				if (expert_icon != null && expert_icon.equals("null")) {
					expert_icon = "";
				}
				if (master_icon != null && master_icon.equals("null")) {
					master_icon = "";
				}
				// Read inside the normalisation block, so an exception earlier in parsing leaves
				// admin_icon null.
				admin_icon = StringUtil.getJsonString(jsonObject, "admin_icon");
				if (admin_icon != null && admin_icon.equals("null")) {
					admin_icon = "";
				}
				//对昵称空串处理
				if (TextUtils.isEmpty(strUserName) || strUserName.equals("null")) {
					strUserName = "";
				}
				//对专家图标空串处理
				if (TextUtils.isEmpty(expert_icon) || expert_icon.equals("null")) {
					expert_icon = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	//获取图标路径，依次取管理员、专家、通知图标
	public String getIconUrl() {
		if(!StringUtil.isNull(admin_icon)){
			return admin_icon;
		}else if(!StringUtil.isNull(expert_icon)){
			return expert_icon;
		}else if(!StringUtil.isNull(notify_icon)){
			return notify_icon;
		}
		return "";
	}
	/**
	 * Both conditions must hold: a user with id "0" but a non-empty name is not empty.
	 */
	public boolean isEmpty()
	{
		if (strUserId.equals("0") && TextUtils.isEmpty(strUserName))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Resets only the id, name and expert icon; the avatar, the other icons and the level keep
	 * their values.
	 */
	public void clear()
	{
		strUserId = "0";
		strUserName = "";
		expert_icon = "";
	}
	
}
