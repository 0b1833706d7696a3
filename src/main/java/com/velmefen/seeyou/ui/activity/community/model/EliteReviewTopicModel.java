/*
 * Parses a featured-review topic from JSON: its forum, title, content and images, with one load
 * flag per image. listReply starts empty and is not filled here.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EliteReviewTopicModel {
	public int id;
	public int tag_id;
	public int forum_id;
	public String forum_name;
	public String title;
	public String content;
	public List<String> listImageUrl = new ArrayList<String>();
	public List<Boolean> listLoadSuccess = new ArrayList<Boolean>();
	public List<EliteReviewReplyModel> listReply = new ArrayList<EliteReviewReplyModel>();

	public EliteReviewTopicModel() {
	}

	public EliteReviewTopicModel(JSONObject jo) {
		if (jo != null) {
			try {
				// org.json getters throw on a missing or mistyped key, and the catch stops parsing
				// there. With no title, for example, id through forum_name are set while title,
				// content and images stay unset.
				id = jo.getInt("id");
				tag_id = jo.getInt("tag_id");
				forum_id = jo.getInt("forum_id");
				forum_name = jo.getString("forum_name");
				title = jo.getString("title");
				content = jo.getString("content");
				
				JSONArray jIamges = jo.getJSONArray("images");
				
				if (jIamges != null){
					for (int j = 0; j < jIamges.length(); j++) {
						String image = jIamges.getString(j);
						listImageUrl.add(image);
						// Adding one false per image keeps listLoadSuccess the same length as
						// listImageUrl, so index i refers to the same image in both lists.
						listLoadSuccess.add(false);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public String toString() {
		return "EliteReviewTopicModel{" +
				"id=" + id +
				", tag_id=" + tag_id +
				", forum_id=" + forum_id +
				", forum_name='" + forum_name + '\'' +
				", title='" + title + '\'' +
				", content='" + content + '\'' +
				", images=" + listImageUrl.toString() +
				'}';
	}

}
