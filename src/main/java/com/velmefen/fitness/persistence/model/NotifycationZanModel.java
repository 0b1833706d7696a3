/*
 * Reads the envelope's "friends" object into an optional user and dynamic sub-model plus content,
 * title and created. This follows the reply model's pattern, without its fuser or parent and
 * comment ids. Without "friends" only type is set, so title and content stay null.
 */
package com.velmefen.fitness.persistence.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 返回的主贴子点赞数据
 * 
 */
public class NotifycationZanModel implements Serializable {

	private static final long serialVersionUID = 6132762528222556283L;
	public int type;
	public UserModel userModel;
	public DynamicModel dynamicModel;
	public String content;
	public String title;
	public String created;

	public NotifycationZanModel(JSONObject substring) {

		try {
			type = StringUtil.getJsonInt(substring, "type");

			if (substring.has("friends")) {
				JSONObject jsonObject = substring.getJSONObject("friends");
				if (jsonObject.has("user")) {
					userModel = new UserModel(jsonObject.getJSONObject("user"));
				}

				// Sub-models come first, so a failure in either leaves content, title and created
				// unset.
				if (jsonObject.has("dynamic")) {
					dynamicModel = new DynamicModel(jsonObject
							.getJSONObject("dynamic"));
				}
				content = StringUtil.getJsonString(jsonObject, "content");
				title = StringUtil.getJsonString(jsonObject, "title");
				created = StringUtil.getJsonString(jsonObject, "created");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public NotifycationZanModel() {

	}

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

	public class DynamicModel implements Serializable {
		public int id;
		public String conent;
		public String image;

		/**
		 * The text field and its key are both spelled "conent".
		 */
		public DynamicModel(JSONObject substring) {
			id = StringUtil.getJsonInt(substring, "id");
			conent = StringUtil.getJsonString(substring, "conent");
			image = StringUtil.getJsonString(substring, "image");
		}
	}
}
