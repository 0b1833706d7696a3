/*
 * Holds three avatar image URLs, filled from a JSON object's small, medium and large keys; the
 * no-argument constructor leaves all three as empty strings.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户头像：小、中、大三种尺寸的图片地址（"user_avatar" / "avatar" 对象）
 */
public class TopicAvatarModel implements Serializable {
	private static final long serialVersionUID = 12308L;
	public String small = "";
	public String medium = "";
	public String large = "";

	public TopicAvatarModel() {
	}

	public TopicAvatarModel(JSONObject jsonObject) {
		small = StringUtil.getJsonString(jsonObject, "small");
		medium = StringUtil.getJsonString(jsonObject, "medium");
		large = StringUtil.getJsonString(jsonObject, "large");
	}
}
