/*
 * Holds one account record read from a JSON object; the constructor copies id, username, platform
 * and time through StringUtil's JSON readers.
 */
package com.velmefen.fitness.persistence.model;

import com.velmefen.seeyou.util.StringUtil;

import org.json.JSONObject;

public class AccountModel {
	public int id;
	public String username;
	public int platform = -1;
	public int time;
	
	
	public AccountModel(JSONObject json){
		id = StringUtil.getJsonInt(json, "id");
		username = StringUtil.getJsonString(json, "username");
		platform = StringUtil.getJsonInt(json, "platform");
		time = StringUtil.getJsonInt(json, "time");
	}
}
