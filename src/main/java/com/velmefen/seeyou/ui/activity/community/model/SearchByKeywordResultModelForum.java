/*
 * Parses one forum hit from a keyword search, turning the server's highlight tags into colored
 * font tags for display and keeping a plain copy of the name.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.util.StringUtil;

import org.json.JSONObject;

public class SearchByKeywordResultModelForum {

	public int id;
	public String name;
	public String introduction;
	public String icon;
	public boolean is_joined;
	public int total_updates;
	
	public String mSaveName;
	
	public SearchByKeywordResultModelForum(JSONObject jsonObject)
	{
		String strTmp;
		
		try
		{
			// getInt throws when "id" is missing. The catch below then leaves every field unset,
			// including mSaveName.
			this.id = jsonObject.getInt("id");
			
			strTmp = StringUtil.getJsonString(jsonObject,"name");
			// Highlighting is converted, for example "<em>ab</em>" becomes "<font
			// color='#ff87a0'>ab</font>".
			this.name = strTmp.replaceAll("<em>","<font color='#ff87a0'>").replaceAll("</em>","</font>");
			
			this.introduction = jsonObject.getString("introduction").replaceAll("<em>","<font color='#ff87a0'>").replaceAll("</em>","</font>");
			
			this.icon = StringUtil.getJsonString(jsonObject,"icon2");
			// The icon is taken from the first non-empty key in the order "icon2", "icon",
			// "icon3".
			if(StringUtil.isNull(this.icon))
			{
				this.icon = StringUtil.getJsonString(jsonObject,"icon");
			}
			if(StringUtil.isNull(this.icon))
			{
				this.icon = StringUtil.getJsonString(jsonObject,"icon3");
			}
			
			this.is_joined = StringUtil.getJsonBoolean(jsonObject,"is_joined");
			this.total_updates = StringUtil.getJsonInt(jsonObject,"total_updates");
			
			// mSaveName is the name with the highlight tags removed, for example "<em>ab</em>c"
			// becomes "abc".
			mSaveName = strTmp.replaceAll("<em>","").replaceAll("</em>","");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
