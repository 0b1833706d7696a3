/*
 * Feedback entry built either empty or from a JSON object, whose "created_at" text is parsed into
 * dateTime with a fixed second-precision pattern.
 */
package com.velmefen.fitness.persistence.model;

import com.velmefen.seeyou.util.StringUtil;
import com.umeng.fb.model.Reply;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class FeedBackModel {
	public Reply.STATUS nStatus;
	public Reply.TYPE nType;
	public String strContent = "";
	public String idx;
	public String created_at;
	public String content = "";
	public int type;
	public Date dateTime;

	public FeedBackModel() {

	}

	public FeedBackModel(JSONObject json) {
		idx = StringUtil.getJsonString(json, "idx");
		// The JSON "content" value goes into strContent; the content field keeps its empty default
		// here.
		strContent = StringUtil.getJsonString(json, "content");
		created_at = StringUtil.getJsonString(json, "created_at");
		type = StringUtil.getJsonInt(json, "type");
		if(created_at != null){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				dateTime = format.parse(created_at);
			} catch (ParseException e) {
				// On a parse failure dateTime stays null, so readers must allow for that.
				e.printStackTrace();
			}
		}
	}
}
