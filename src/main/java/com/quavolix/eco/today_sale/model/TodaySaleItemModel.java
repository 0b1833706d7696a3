/*
 * Builds one sale item from a JSON object by copying named keys into public fields with
 * StringUtil's getJsonString and getJsonInt helpers. Exceptions raised while reading are printed,
 * not thrown, so a caller always gets an object, and fields not yet reached keep their Java
 * defaults (0 or null). promotion_text_arr is only allocated when its key is present, so readers
 * must allow for null. brand_area_tag and update_msg are never read from the item JSON;
 * TodaySaleModel sets them on the first item of each group.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodaySaleItemModel implements Serializable {
	public String  name;
	public int id;
	public int brand_id;
	public String  item_id;
	public String  picture;
	public int brand_area_id;
	public String  start_at;
	public String  end_at;
	public int redirect_type;
	public int tag_icon;
	public String  promotion_ids;
	public int coin_amount;
	public int purchase_price;
	public int stock;
	public String  updated_at;
	public int order_count;
	public int timer_type;
	public String  purchase_btn;
	public int redirect_brand_area_id;
	
	public String  original_price;
	public String  vip_price;
	public int is_new;
	
	public String  sttag_text;
	public int sttag_type;
	public int is_liked;
	
	//详情切换到下一个活动
	public String redirect_url;
	
	//到下一个专场的时间
	public int down_count;
	
	public int shop_type;
	
	//标签 左上角
	public String  promotion_custom;
	
	//标签 leftbottom
	public List<String> promotion_text_arr;
	
	//右下角 文案 如平台发货
	public String  brand_area_tag;
	
	//更新时间文案
	public String   update_msg;
		
	/**
	 * One try wraps every read. If any read throws, the outer catch prints it and every later
	 * field stays at its default, so the order of these lines decides which fields survive a bad
	 * value.
	 */
	public TodaySaleItemModel(JSONObject jsonObject) {
		super();
		try {
			name = StringUtil.getJsonString(jsonObject, "name");
			id = StringUtil.getJsonInt(jsonObject, "id");
			
			brand_id = StringUtil.getJsonInt(jsonObject, "brand_id");
			
			item_id = StringUtil.getJsonString(jsonObject, "item_id");
			picture = StringUtil.getJsonString(jsonObject, "picture");
			
			brand_area_id = StringUtil.getJsonInt(jsonObject, "brand_area_id");
			start_at = StringUtil.getJsonString(jsonObject, "start_at");
			end_at = StringUtil.getJsonString(jsonObject, "end_at");
			redirect_type = StringUtil.getJsonInt(jsonObject, "redirect_type");
			tag_icon = StringUtil.getJsonInt(jsonObject, "tag_icon");
			promotion_ids = StringUtil.getJsonString(jsonObject, "promotion_ids");
			coin_amount = StringUtil.getJsonInt(jsonObject, "coin_amount");
			purchase_price = StringUtil.getJsonInt(jsonObject, "purchase_price");
			stock = StringUtil.getJsonInt(jsonObject, "stock");
			updated_at = StringUtil.getJsonString(jsonObject, "updated_at");
			order_count = StringUtil.getJsonInt(jsonObject, "order_count");
			promotion_custom = StringUtil.getJsonString(jsonObject, "promotion_custom");
			shop_type = StringUtil.getJsonInt(jsonObject, "shop_type");
							
			purchase_btn =  StringUtil.getJsonString(jsonObject, "purchase_btn");	
			
			original_price = StringUtil.getJsonString(jsonObject, "original_price");
			
			vip_price = StringUtil.getJsonString(jsonObject, "vip_price");
			
			is_new =  StringUtil.getJsonInt(jsonObject, "is_new");
			
			sttag_text =  StringUtil.getJsonString(jsonObject, "sttag_text");
			sttag_type =  StringUtil.getJsonInt(jsonObject, "sttag_type");
			
			is_liked =  StringUtil.getJsonInt(jsonObject, "is_liked");
			
			redirect_url =  StringUtil.getJsonString(jsonObject, "redirect_url");
			
			down_count =  StringUtil.getJsonInt(jsonObject, "down_count");
			
			/*
			 * 1为不显示倒计时，
			2为预热期，显示进入后结束倒计时，
			3为抢购期，显示结束倒计时，
			4为活动即将结束，显示“即将结束”，
			5为全场结束，显示“热卖中”
			 */
			timer_type =  StringUtil.getJsonInt(jsonObject, "timer_type");
			
			/*下一场活动对应的id*/
			redirect_brand_area_id =  StringUtil.getJsonInt(jsonObject, "redirect_brand_area_id");
			
			// Without the key the list stays null rather than empty. With it, the list exists even
			// if reading its elements fails below.
			if(jsonObject.has("promotion_text_arr")){
				promotion_text_arr = new ArrayList<String>();
				// A JSONException here keeps the strings already added. It does not reach the
				// outer catch, and every other field has already been read by this point.
				try
				{
					JSONArray jsonArray2 = jsonObject.getJSONArray("promotion_text_arr");
					for (int i = 0; i < jsonArray2.length(); i++) {
						String tempItem =  jsonArray2.getString(i);										
						promotion_text_arr.add(tempItem);						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}						
						
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
