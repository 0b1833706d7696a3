/*
 * Parses one reply to a featured-review topic from JSON, keeping its text, optional image, author
 * name, floor and update date.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EliteReviewReplyModel {
	public int id;
	public String content;
	public String image;
	public List<String> listImageUrl = new ArrayList<String>();
	public boolean bLoadImageSuccess = false;
	public String user_screen_name;
	public String floor_no;
	public String updated_date;

	public EliteReviewReplyModel() {
	}

	public EliteReviewReplyModel(JSONObject jo) {
		// A null object leaves every field at its default and the image list empty.
		if (jo != null) {

			id = StringUtil.getJsonInt(jo, "id");
			content = StringUtil.getJsonString(jo, "content");
			image = StringUtil.getJsonString(jo, "image");
			
			// The image URL is added only when StringUtil.isNull returns false, so listImageUrl
			// holds zero or one entry.
			if (StringUtil.isNull(image) == false)
				listImageUrl.add(image);
			user_screen_name = StringUtil.getJsonString(jo,"user_screen_name");
			floor_no = StringUtil.getJsonString(jo, "floor_no");
			updated_date = StringUtil.getJsonString(jo, "updated_date");
		}

	}

	@Override
	public String toString() {
		// Lists the parsed fields but leaves out listImageUrl and bLoadImageSuccess.
		return "EliteReviewReplyModel{" +
				"id=" + id +
				", content='" + content + '\'' +
				", image='" + image + '\'' +
				", user_screen_name='" + user_screen_name + '\'' +
				", floor_no='" + floor_no + '\'' +
				", updated_date='" + updated_date + '\'' +
				'}';
	}


}
