/*
 * Parses the relation kind of notification in three levels: the outer object reads "type" from the
 * envelope, RelationModel reads the nested "relation" object, and FansModel reads the "fans"
 * object inside that. Each nested model is built only when its key is present, so relationModel
 * and fansModel may be null.
 */
package com.velmefen.fitness.persistence.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class NotifycationRelationModel implements Serializable {

	public int type;
	public RelationModel relationModel;

	public NotifycationRelationModel(JSONObject substring) {
		try {
			type = StringUtil.getJsonInt(substring, "type");

			if (substring.has("relation")) {
				JSONObject jsonObject = substring.getJSONObject("relation");
				relationModel = new RelationModel(jsonObject);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public NotifycationRelationModel() {
	}

	/**
	 * A non-static inner class, so each instance holds a reference to its enclosing
	 * NotifycationRelationModel, which is serialized along with it.
	 */
	public class RelationModel implements Serializable {
		public String update_time;
		public String title;
		public String content;
		public FansModel fansModel;

		public RelationModel(JSONObject jsonObject) {
			try {
				update_time = StringUtil.getJsonString(jsonObject,
						"update_time");
				title = StringUtil.getJsonString(jsonObject, "title");
				content = StringUtil.getJsonString(jsonObject, "content");
				if (jsonObject.has("fans")) {
					JSONObject object = jsonObject.getJSONObject("fans");
					fansModel = new FansModel(object);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class FansModel extends BaseModel {
		public String update_time;
		public int user_id;
		public String screen_name;
		public String source;
		public String avatar;
		public int dynamicnum;
		public int fansnum;
		public int isfollow;
		public String comefrom;

		/**
		 * Has no try block, so a failure here reaches RelationModel's catch, leaving fansModel
		 * null while update_time, title and content stay set.
		 */
		public FansModel(JSONObject substring) {
			super(substring);
			update_time = StringUtil.getJsonString(substring, "update_time");
			user_id = StringUtil.getJsonInt(substring, "user_id");
			screen_name = StringUtil.getJsonString(substring, "screen_name");
			source = StringUtil.getJsonString(substring, "source");
			avatar = StringUtil.getJsonString(substring, "avatar");
			dynamicnum = StringUtil.getJsonInt(substring, "dynamicnum");
			fansnum = StringUtil.getJsonInt(substring, "fansnum");
			isfollow = StringUtil.getJsonInt(substring, "isfollow");
			comefrom = StringUtil.getJsonString(substring, "comefrom");
		}
	}

}
