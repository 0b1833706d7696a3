/*
 * Holds one notify entry from the today-sale response. The JSON constructor copies each key into
 * its field with StringUtil helpers and prints any exception instead of throwing it. The
 * no-argument constructor leaves every field at its default so that entries can be built in code.
 * platform, min_version and max_version are stored as raw strings, and nothing here compares them
 * with the running app.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodaySaleNotifyModel  implements Serializable {
	
	public int id;
	/*
	 *type:1=二级页面，2=用户群分期，3=切换到二级页面，4=即将开始的预约 redirect_type:type in(1,4)时跳转的类型type
	=1:-1=协议，1=二级页面，2=订单，0=内部webview，>2=item详情，详情id由item_data提供
	type=2:0=品牌广告团广告，1=优惠券，2=在售商品列表
	type=3:0=切换到今日特卖，1=切换到双12，2=切换到双11
	type=4：0=预约
	 */
	public int type;
	
	public int position;
		
	public String name;
	
	public String picture;
	
	public String start_at;
	
	public String end_at;
	
	/**
	 * type in(1,4)时跳转的类型type:-1=协议，1=二级页面，2=订单，0=内部webview，>2=item详情，详情id由item_data提供
   * redirect_type in(2,3)时跳转的类型type:2:0，品牌广告团广告；1：优惠券；2：在售商品列表
	 */
	public int redirect_type;
	/** 对应redirect_type in(-1，0) */ 
	public String redirect_url;
	
	public int link_type;
	
	/*
	 * 对应数据内 link_type=(1,2,3,4)
	 */
	public String link_value;
	/*
	 * android  or  ios 
	 */
	public String  platform;
	
	public String  min_version;
	
	public String  max_version;
	
	public List<String> list;
	
	
	public String  content;
	
	
	/**
	 * Leaves list and all strings null and all ints 0.
	 */
	public TodaySaleNotifyModel(){
		
	}
	
	/**
	 * Fields read after a throwing key keep their defaults, because a single try covers every
	 * read.
	 */
	public TodaySaleNotifyModel(JSONObject jsonObject) {
		super();
		try {
			id = StringUtil.getJsonInt(jsonObject, "id");
			
			type = StringUtil.getJsonInt(jsonObject, "type");
			name = StringUtil.getJsonString(jsonObject, "name");
			position = StringUtil.getJsonInt(jsonObject, "position");
							
			picture = StringUtil.getJsonString(jsonObject, "picture");	
			content = StringUtil.getJsonString(jsonObject, "content");					
			
			link_type = StringUtil.getJsonInt(jsonObject, "link_type");
			link_value = StringUtil.getJsonString(jsonObject, "link_value");
			
			platform = StringUtil.getJsonString(jsonObject, "platform");
			
			min_version = StringUtil.getJsonString(jsonObject, "min_version");
			max_version = StringUtil.getJsonString(jsonObject, "max_version");
			
			start_at = StringUtil.getJsonString(jsonObject, "start_at");
			end_at = StringUtil.getJsonString(jsonObject, "end_at");
			
			
			
			redirect_type = StringUtil.getJsonInt(jsonObject, "redirect_type");
			
			redirect_type = StringUtil.getJsonInt(jsonObject, "redirect_type");
			redirect_url = StringUtil.getJsonString(jsonObject, "redirect_url");
			
			// list stays null when the key is absent. When the key is present, the list is created
			// first, so a failing element leaves the strings added before it in place.
			if(jsonObject.has("list")){
				list = new ArrayList<String>();
	
				try
				{
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						String tempItem =  jsonArray.getString(i);										
						list.add(tempItem);						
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
