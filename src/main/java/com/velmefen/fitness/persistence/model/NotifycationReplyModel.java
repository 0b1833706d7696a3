/*
 * Parses a comment-reply notification from the envelope's "friends" object, with optional user,
 * fuser and dynamic sub-models. Without a "friends" key only type is set, so title and content
 * stay null and NotifycationModel copies those nulls up.
 */
package com.velmefen.fitness.persistence.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 评论回复推送
 * 
 */
public class NotifycationReplyModel implements Serializable {

	private static final long serialVersionUID = 9074150617706960253L;
	public int type;
	public UserModel userModel;
	public FUserModel fUserModel;
	public DynamicModel dynamicModel;
	public String content;
	public String title;
	public String created;
	public int parent_id;
	public int comment_id;

	public NotifycationReplyModel(JSONObject substring) {

		try {
			type = StringUtil.getJsonInt(substring, "type");

			if (substring.has("friends")) {
				JSONObject jsonObject = substring.getJSONObject("friends");
				if (jsonObject.has("user")) {
					userModel = new UserModel(jsonObject.getJSONObject("user"));
				}
				if (jsonObject.has("fuser")) {
					fUserModel = new FUserModel(jsonObject
							.getJSONObject("fuser"));
				}
				// The sub-models are built first, so an exception in any of them skips the reads
				// below and leaves content, title, created and both ids at their defaults.
				if (jsonObject.has("dynamic")) {
					dynamicModel = new DynamicModel(jsonObject
							.getJSONObject("dynamic"));
				}
				content = StringUtil.getJsonString(jsonObject, "content");
				title = StringUtil.getJsonString(jsonObject, "title");
				created = StringUtil.getJsonString(jsonObject, "created");
				parent_id = StringUtil.getJsonInt(jsonObject, "parent_id");
				comment_id = StringUtil.getJsonInt(jsonObject, "comment_id");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public NotifycationReplyModel() {

	}

	/**
	 * Unlike FUserModel, this also passes the same object to BaseModel's constructor.
	 */
	public class UserModel extends BaseModel {
		public int user_id;
		public String screen_name;
		public String avatar;

		public UserModel(JSONObject substring) {
			super(substring);
			user_id = StringUtil.getJsonInt(substring, "user_id");
			screen_name = StringUtil.getJsonString(substring, "screen_name");
			avatar = StringUtil.getJsonString(substring, "avatar");
		}
	}

	public class FUserModel implements Serializable {
		public int user_id;
		public String screen_name;
		public String avatar;

		/**
		 * Has no try block, like DynamicModel, so its failures reach the outer catch.
		 */
		public FUserModel(JSONObject substring) {
			user_id = StringUtil.getJsonInt(substring, "user_id");
			screen_name = StringUtil.getJsonString(substring, "screen_name");
			avatar = StringUtil.getJsonString(substring, "avatar");
		}
	}

	public class DynamicModel implements Serializable {
		public int id;
		public String conent;
		public String image;

		/**
		 * The text field and the key it is read from are both spelled "conent".
		 */
		public DynamicModel(JSONObject substring) {
			id = StringUtil.getJsonInt(substring, "id");
			conent = StringUtil.getJsonString(substring, "conent");
			image = StringUtil.getJsonString(substring, "image");
		}
	}
}
