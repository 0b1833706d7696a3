/*
 * Holds one product entry, filled field by field from a JSON object's keys. The no-argument
 * constructor leaves every field at its default.
 */
package com.velmefen.seeyou.ui.activity.community.itao;

import com.velmefen.seeyou.util.StringUtil;

import org.json.JSONObject;

public class ITaoProductModel {
	public int id;
	public String productId;
	public String aitaoId;
	public String title;
	public String price;
	public String imageUrl;
	public String linkUrl;
	public int link_type;

	public ITaoProductModel() {
	}

	/**
	 * Key names differ from field names, for example num_iid feeds productId. id is never read
	 * from JSON, so it stays 0.
	 */
	public ITaoProductModel(JSONObject jsonObject) {
		this.productId = StringUtil.getJsonString(jsonObject, "num_iid");
		this.aitaoId = StringUtil.getJsonString(jsonObject, "aitao_id");
		this.title = StringUtil.getJsonString(jsonObject, "title");
		this.price = StringUtil.getJsonString(jsonObject, "price");
		this.imageUrl = StringUtil.getJsonString(jsonObject, "pic_url");
		this.linkUrl = StringUtil.getJsonString(jsonObject, "click_url");
		this.link_type = StringUtil.getJsonInt(jsonObject, "link_type");
	}
}
