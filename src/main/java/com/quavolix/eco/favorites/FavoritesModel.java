/*
 * Holds one favorited item as a serializable record with public fields. The JSON constructor
 * copies each field from the key of the same name through the StringUtil getters. The no-argument
 * constructor leaves every field at its default, and the favorites screen uses it to build padding
 * entries. isSelect is never read from JSON; it only carries selection state in the UI. A parsing
 * exception is printed and swallowed, so fields set before the failure keep their values and the
 * rest stay at their defaults.
 */
package com.quavolix.eco.favorites;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoritesModel implements Serializable {
	public static final long serialVersionUID = 121253698532232L;
	/**
	 * Selection flag for edit mode. It is set by select-all and by the adapter, and it is read
	 * when building the list of ids to delete.
	 */
	public boolean isSelect;
	/**
	 * The favorites screen treats a negative id as its padding placeholder. Only positive ids can
	 * be selected or sent for deletion.
	 */
	public int id;
	public int activity_id;
	public int brand_id;
	public int brand_area_id;
	public String name;
	public String sub_name;
	public String picture;
	public String start_at;
	public String end_at;
	public String created_at;
	public String item_id;
	public int tag_icon;
	public String promotion_ids;
	public int coin_amount;
	public int stock;
	public String original_price;
	public String vip_price;
	public String type;
	public String discount;
	public int is_new;
	public int is_end;
	public int off_line;
	public String sttag_text;
	public int redirect_type;
	public int sttag_type;
	public int down_count;
	public int timer_type;
	public int shop_type;
	public String redirect_url;
	/**
	 * Created non-null so parsing can append to it directly. When the key is absent, the list
	 * simply stays empty.
	 */
	public List<String> promotion_text_arr = new ArrayList<String>();

	public FavoritesModel() {
		super();
	}

	public FavoritesModel(JSONObject object) {
		super();
		try {
			id = StringUtil.getJsonInt(object, "id");
			activity_id = StringUtil.getJsonInt(object, "activity_id");
			brand_id = StringUtil.getJsonInt(object, "brand_id");
			brand_area_id = StringUtil.getJsonInt(object, "brand_area_id");
			name = StringUtil.getJsonString(object, "name");
			sub_name = StringUtil.getJsonString(object, "sub_name");
			picture = StringUtil.getJsonString(object, "picture");
			start_at = StringUtil.getJsonString(object, "start_at");
			end_at = StringUtil.getJsonString(object, "end_at");
			created_at = StringUtil.getJsonString(object, "created_at");
			item_id = StringUtil.getJsonString(object, "item_id");
			tag_icon = StringUtil.getJsonInt(object, "tag_icon");
			promotion_ids = StringUtil.getJsonString(object, "promotion_ids");
			coin_amount = StringUtil.getJsonInt(object, "coin_amount");
			stock = StringUtil.getJsonInt(object, "stock");
			original_price = StringUtil.getJsonString(object, "original_price");
			vip_price = StringUtil.getJsonString(object, "vip_price");
			type = StringUtil.getJsonString(object, "type");
			discount = StringUtil.getJsonString(object, "discount");
			is_new = StringUtil.getJsonInt(object, "is_new");
			is_end = StringUtil.getJsonInt(object, "is_end");
			off_line = StringUtil.getJsonInt(object, "off_line");
			sttag_text = StringUtil.getJsonString(object, "sttag_text");
			redirect_type = StringUtil.getJsonInt(object, "redirect_type");
			sttag_type = StringUtil.getJsonInt(object, "sttag_type");
			down_count = StringUtil.getJsonInt(object, "down_count");
			timer_type = StringUtil.getJsonInt(object, "timer_type");
			shop_type = StringUtil.getJsonInt(object, "shop_type");
			redirect_url = StringUtil.getJsonString(object, "redirect_url");

			// Guarded by has(), so a missing array leaves the list empty instead of failing. Each
			// element is read as a string in array order.
			if (object.has("promotion_text_arr")) {
				JSONArray array_tempData = StringUtil.getJsonArray(object,
						"promotion_text_arr");
				int len = array_tempData.length();
				for (int j = 0; j < len; j++) {
					String str_tempData = array_tempData.getString(j);
					promotion_text_arr.add(str_tempData);
				}
			}

		} catch (Exception e) {
			// The exception is only logged, so the caller cannot tell a complete record from a
			// partly filled one.
			e.printStackTrace();
		}
	}
}
