/*
 * Builds one category entry of a special topic from a JSON object by reading catid and name; if
 * parsing throws, the exception is printed and unset fields keep defaults.
 */
package com.velmefen.seeyou.ui.activity.community.special_topic;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 专题分类model
 * 
 */
public class SpecialCategoryModel implements Serializable {

	static final long serialVersionUID = 664830915610021270L;

	public int catid;
	public String name;

	public SpecialCategoryModel(JSONObject jsonObject) {
		try {
			this.catid = StringUtil.getJsonInt(jsonObject, "catid");
			this.name = StringUtil.getJsonString(jsonObject, "name");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
