/*
 * Carries a post author's id, screen name and VIP value, read from a JSON object through
 * StringUtil helpers.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class PublisherModel implements Serializable{

	private static final long serialVersionUID = 1L;
	public int id;
	public String screen_name;
	public int isvip = 0;
	
	public PublisherModel() {
		
	}
	
	public PublisherModel(JSONObject jsonObject){
		this.id = StringUtil.getJsonInt(jsonObject, "id");
		this.screen_name = StringUtil.getJsonString(jsonObject, "screen_name");
		// isvip is kept as the raw integer from JSON; it starts at 0 and the JSON constructor
		// overwrites it.
		this.isvip = StringUtil.getJsonInt(jsonObject, "isvip");
	}
	
}
