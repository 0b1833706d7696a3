package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 版块首页专题列表model
 * 
 * @property icon 专题列表-图标
 * @property id 专题列表-id
 * @property name 专题列表-专题名称
 * @property type 专题列表-type
 * @property attr_id 专题列表-attr_id
 * @property url 专题列表-跳转链接
 */
public class BlockSpecialTopicModel implements Serializable {

	public static final long serialVersionUID = 6693445545230074L;

	/** 图标 */
	public String icon;
	/** id */
	public int id;
	/** 名称 */
	public String name;
	/** type */
	public int type;
	/** url */
	public String url;
	/** attr_id */
    public int attr_id;
	/**
	 * 构造
	 */
	public BlockSpecialTopicModel() {

	}
	
	/**
	 * 构造。解析JSonObject
	 * 
	 * @param jo
	 */
	public BlockSpecialTopicModel(JSONObject jo) {
		// The parse order is id, name, icon, type, url, attr_id. An exception leaves the failing
		// field and all later ones in this order at their defaults.
		try {
			id = StringUtil.getJsonInt(jo, "id");
			name = StringUtil.getJsonString(jo, "name");
			icon = StringUtil.getJsonString(jo, "icon");
			type = StringUtil.getJsonInt(jo, "type");
			url = StringUtil.getJsonString(jo, "url");
			attr_id = StringUtil.getJsonInt(jo, "attr_id");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
