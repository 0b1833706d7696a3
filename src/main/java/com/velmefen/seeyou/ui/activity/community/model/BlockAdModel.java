/*
 * Holds one ad slot from a forum block's promotion list, filled field by field from a JSON object
 * and serializable so it can be stored with other block data.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 版块广告推广列表-广告位model
 */
public class BlockAdModel implements Serializable
{
	
	public static final long serialVersionUID = 12106L;
	
	public int id;
	public String image;
	public int type;
	public String url;
	public int forum_id;
	public int topic_id;
	public int attr_id;
	public String attr_text;
	
	
	public BlockAdModel(){}
	
	/**
	 * Any exception while reading is printed and dropped, so a failed parse still returns an
	 * object that holds only the fields read before the failure.
	 */
	public BlockAdModel(JSONObject jo){
		try {
			id = StringUtil.getJsonInt(jo, "id");
			image = StringUtil.getJsonString(jo, "image");
			type = StringUtil.getJsonInt(jo, "type");
			url = StringUtil.getJsonString(jo, "url");
			forum_id = StringUtil.getJsonInt(jo, "forum_id");
			topic_id = StringUtil.getJsonInt(jo, "topic_id");
			attr_id = StringUtil.getJsonInt(jo, "attr_id");
			attr_text = StringUtil.getJsonString(jo, "attr_text");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
