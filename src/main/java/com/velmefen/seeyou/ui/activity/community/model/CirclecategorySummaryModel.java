/*
 * Describes one circle category: its id, name, description, icon, block count and new and selected
 * flags. It is built either from JSON or from a CircilecategoryModel.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.util.Helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CirclecategorySummaryModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 分类标签ID
	 * 
	 */
	public int id = -1;
	/**
	 * 分类标签名称
	 * 
	 */
	public String name = "";

	/**
	 * 分类标签描述
	 * 
	 */
	public String content = " ";

	/**
	 * 版块个数
	 * 
	 */
	public String categorynum = "0";

	/**
	 * 是否含有新内容
	 * 
	 */
	public boolean bNew = false;

	/**
	 * 是否是选择状态
	 * 
	 */
	public boolean bSelected = false;

	/**
	 * 分类标签图片
	 * 
	 */
	public String icon;
	
	/**
	 * 子版块列表（仅无参构造时创建）
	 * 
	 */
	public List<CircilecategoryModel> Circilecategorys;
	
	/**
	 * 构造
	 */
	public CirclecategorySummaryModel() {
		Circilecategorys = new ArrayList<CircilecategoryModel>();
	}
	
	/**
	 * 构造
	 * @param jo
	 */
	public CirclecategorySummaryModel(JSONObject jo) {
		try {
			this.id = Helper.getInt(jo,"id");
			// A missing key sets its field to null, replacing the declared default; with no
			// description, for example, content becomes null rather than " ".
			this.name = jo.has("name") ? jo.getString("name") : null;
			this.content = jo.has("description") ? jo.getString("description") : null;
			this.icon = jo.has("icon2") ? jo.getString("icon2") : null;
			this.categorynum = jo.has("forum_number") ? jo.getString("forum_number") : null;
			this.bNew = Helper.getBoolean(jo, "has_new");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public CirclecategorySummaryModel(CircilecategoryModel model) {
		try {
			// Integer.valueOf throws NumberFormatException for a null or non-numeric id. Because
			// this line runs first, the catch then leaves every field at its default, such as id
			// -1. For "7", id becomes 7 and the other four fields are copied.
			this.id = Integer.valueOf(model.circleCategoryId);
			this.name = model.circleCategoryName;
			this.content = model.circleCategoryContent;
			this.categorynum = model.circleCategorychildNum;
			this.icon = model.circleCategoryImageUrl;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
