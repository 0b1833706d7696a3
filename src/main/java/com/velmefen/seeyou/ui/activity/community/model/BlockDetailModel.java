/*
 * Parses a block's detail JSON into plain fields: counts, owner-request flags, the optional
 * god_info icon, title and url, and three Member lists for ordinary users, admins and masters.
 * Member is a non-static inner class, so each instance needs an enclosing BlockDetailModel, and
 * createMember lets outside code make an empty one. The JSON constructor fills everything in one
 * pass inside a single try, so an error stops parsing where it occurs.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlockDetailModel {
	public int id;
	public String icon;
	public String name;
	public String introduction;
	public String rule;
	
	public int total_user;
	public int total_post;
	public String published_date;
	public String category_name;
	
	public boolean is_owner_request;
	public String owner_request_url;
	public boolean has_owner_request;
	
	
	/**  图腾信息 */
	public String god_icon; 
	public String god_title;
	public String god_url;
	
	/**  以下成员关系 */
	public List<Member> listMember = new ArrayList<Member>();
	public List<Member> listAdmin = new ArrayList<Member>();
	public List<Member> listQuanzhu = new ArrayList<Member>();

	
	
	// 构造函数
	public BlockDetailModel(){
		
	}
	public class Member {
		public int memberId;
		public int memberUserId;
		public TopicAvatarModel avatarModel;
		public String memberName;
		
		public Member(){
			avatarModel = new TopicAvatarModel();
		}
		
		/**
		 * Reads id, user_id, the avatar sub-object and screen_name. When getJsonObejct gives null
		 * for avatar, an empty TopicAvatarModel is used, so both constructors leave avatarModel
		 * set.
		 */
		public Member(JSONObject ay){
			memberId = StringUtil.getJsonInt(ay, "id");
			memberUserId = StringUtil.getJsonInt(ay, "user_id");
			JSONObject sub = StringUtil.getJsonObejct(ay,"avatar");
			if (sub != null)
				avatarModel = new TopicAvatarModel(sub);
			else
				avatarModel = new TopicAvatarModel();
			memberName = StringUtil.getJsonString(ay, "screen_name");
		}
	}
	
	
	public Member createMember() {
		return new Member();
	}
	
	// 构造函数
	public BlockDetailModel(JSONObject jo){
		try {
			id = StringUtil.getJsonInt(jo, "id");
			// The icon is read from the icon2 key, not from icon.
			icon = StringUtil.getJsonString(jo, "icon2");
			name = StringUtil.getJsonString(jo, "name");
			introduction = StringUtil.getJsonString(jo, "introduction");
			rule = StringUtil.getJsonString(jo, "rule");
			
			total_user = StringUtil.getJsonInt(jo, "total_user");
			total_post = StringUtil.getJsonInt(jo, "total_post");
			published_date = StringUtil.getJsonString(jo, "published_date");
			category_name = StringUtil.getJsonString(jo, "category_name");
			is_owner_request = StringUtil.getJsonBoolean(jo, "is_owner_request");
			owner_request_url = StringUtil.getJsonString(jo, "owner_request_url");
			has_owner_request = StringUtil.getJsonBoolean(jo, "has_owner_request");
			
			
			// 图腾信息 
			if (jo.has("god_info")){
				JSONObject mJo = StringUtil.getJsonObejct(jo, "god_info");
				god_icon = StringUtil.getJsonString(mJo, "icon");
				god_title = StringUtil.getJsonString(mJo, "title");
				god_url = StringUtil.getJsonString(mJo, "url");
			}
			
			
			
			// 用户头像
			listMember.clear();
			if (jo.has("user_avatar")){
				// Members are appended in array order. If user_avatar is not an array,
				// getJSONArray throws and the catch ends parsing, leaving listAdmin and
				// listQuanzhu empty and the later keys unread.
				JSONArray jAyLog = jo.getJSONArray("user_avatar");
				if (jAyLog != null && jAyLog.length() > 0) {
					for (int i = 0; i < jAyLog.length(); i++) {
						JSONObject jObject = jAyLog.getJSONObject(i);
						Member member = new Member(jObject);
						listMember.add(member);
					}
				}
			}
			
			// 管理员头像
			listAdmin.clear();
			if (jo.has("admin_avatar")){
				JSONArray jAyLog = jo.getJSONArray("admin_avatar");
				if (jAyLog != null && jAyLog.length() > 0) {
					for (int i = 0; i < jAyLog.length(); i++) {
						JSONObject jObject = jAyLog.getJSONObject(i);
						Member member = new Member(jObject);
						listAdmin.add(member);
					}
				}
			}
			
			// 圈主头像
			listQuanzhu.clear();
			if (jo.has("master_avatar")){
				JSONArray jAyLog = jo.getJSONArray("master_avatar");
				if (jAyLog != null && jAyLog.length() > 0) {
					for (int i = 0; i < jAyLog.length(); i++) {
						JSONObject jObject = jAyLog.getJSONObject(i);
						Member member = new Member(jObject);
						listQuanzhu.add(member);
					}
				}
			}
			
			
			
		} catch (Exception e) {
			// Fields assigned before a failure keep their parsed values, and every later field
			// keeps its default.
			e.printStackTrace();
		}
	}

}
