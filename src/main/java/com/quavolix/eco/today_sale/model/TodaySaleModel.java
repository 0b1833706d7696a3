/*
 * Parses the today-sale page response into page settings, one flat list of sale items and a list
 * of notify entries. The JSON item_list is an array of groups, and each group holds its own
 * item_list plus brand_area_tag and update_msg. Items from all groups are appended in order into
 * item_list, and only each group's first item is stamped with the group's tag and message. The
 * whole response object is also handed to TodaySaleHomePageModel. Exceptions are printed, not
 * thrown.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodaySaleModel implements Serializable {
	public List<TodaySaleItemModel> item_list;
	public int list_style;
	public String tab1_title;
	public String cart_url;
	public String tab2_title;
	public int display_tab2_dot;
	public int cur_tab;
	public String footer_picture;
	public String next_update_msg;
	public String head_title;
	public String timestamp; //更新时间
	public List<TodaySaleNotifyModel> notify_list;
	public TodaySaleHomePageModel bean;
	
	public TodaySaleModel(JSONObject jsonObject) {
		super();
		try {
			
			// Both lists are allocated before any read, so they are non-null even when parsing
			// fails part way.
			item_list = new ArrayList<TodaySaleItemModel>();
			notify_list = new ArrayList<TodaySaleNotifyModel>();
			
			list_style = StringUtil.getJsonInt(jsonObject, "list_style");
			tab1_title = StringUtil.getJsonString(jsonObject, "tab1_title");
			cart_url = StringUtil.getJsonString(jsonObject, "cart_url");
			tab2_title = StringUtil.getJsonString(jsonObject, "tab2_title");
			display_tab2_dot = StringUtil.getJsonInt(jsonObject, "display_tab2_dot");
			cur_tab = StringUtil.getJsonInt(jsonObject, "cur_tab");
			footer_picture = StringUtil.getJsonString(jsonObject, "footer_picture");
			next_update_msg = StringUtil.getJsonString(jsonObject, "next_update_msg");
			head_title = StringUtil.getJsonString(jsonObject, "head_title");	
			timestamp = StringUtil.getJsonString(jsonObject, "timestamp");
			
			// This receives the whole response object, not a nested part of it.
			bean = new TodaySaleHomePageModel(jsonObject);
			
			// Example: groups [{tag A, items [x, y]}, {tag B, items [z]}] give item_list x(A), y,
			// z(B), so a group's first item is the only place its tag survives.
			if(jsonObject.has("item_list")){
				try
				{
					JSONArray jsonArray2 = jsonObject.getJSONArray("item_list");
					for (int b = 0; b < jsonArray2.length(); b++) {
						
						JSONObject tempObj2 =  jsonArray2.getJSONObject(b);
						
						JSONArray array2;
						array2 = StringUtil.getJsonArray(tempObj2, "item_list");
						
						
						String  brandName = StringUtil.getJsonString(tempObj2, "brand_area_tag");
						String  update_msg = StringUtil.getJsonString(tempObj2, "update_msg");
						
						
						// A group whose nested array is missing adds no items, and its tag and
						// message are dropped with it.
						if(array2 != null){						
							for (int c = 0; c < array2.length(); c++) {
								JSONObject tempObj =  array2.getJSONObject(c);
								TodaySaleItemModel tModel = new TodaySaleItemModel(tempObj);
								if (c==0) { //每个头第一个
									tModel.brand_area_tag = brandName;
									tModel.update_msg = update_msg;
									
									Use.trace("moho_ecolib:", tModel.brand_area_tag+"=="+tModel.update_msg);
								}
								
								item_list.add(tModel);						
							}						
						}											
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		
						
			// A failure in this loop goes to the outer catch instead. Entries added before it
			// remain in notify_list.
			JSONArray array = StringUtil.getJsonArray(jsonObject, "notify_list");	
			if(array != null){						
				for (int i = 0; i < array.length(); i++) {
					JSONObject tempObj =  array.getJSONObject(i);
					TodaySaleNotifyModel tmodel = new TodaySaleNotifyModel(tempObj);
					notify_list.add(tmodel);
				}						
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
