/*
 * Holds one collected post parsed from a JSON object: the top-level author and time fields, plus
 * the post fields read from a nested "content" object, including its image URL list. The JSON
 * constructor fills fields in source order inside one try block. If any read throws, the exception
 * is printed and parsing stops, so fields already read keep their parsed values and the rest keep
 * their defaults. MyNewCollectAdapter reads the tag flags, image list, forum name and selection
 * mark to render each row.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import com.velmefen.seeyou.ui.activity.base.BaseModel;
import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectDynamicModel extends BaseModel implements Serializable {
	private static final long serialVersionUID = -7668804397240701396L;
	/**
	 * UTC time text, later converted for display by CalendarUtil.convertUtcTime in the adapter.
	 */
	public String ftime = "";
	public int type;
	public int userid;
	public String screen_name = "";
	public String review = "";
	public String avatar = "";

	public String title = "";
	public String content = "";
	public String url = "";
	public int cid;//贴子  id的唯一标识
	public int forumid;
	public int ctype;
	public boolean bHelp; //判断贴子是否为求助
	public boolean bRecommended;//判断贴子是否为树洞推荐
	public boolean bJinghua;//判断贴子是否为精华
	public int total_review;//评论数

	/**
	 * Unlike the string fields above, this has no default, so it stays null when "content" is
	 * absent or parsing stops before it.
	 */
	public String forumname;
	public int coid;

	/**
	 * Image URLs taken from content.images in array order; an empty list makes the adapter hide
	 * the image grid.
	 */
	public List<String> listImage = new ArrayList<String>();

	public boolean bTextExpand = false;
	/**
	 * Not filled from JSON; in edit mode the adapter picks the checked or unchecked drawable from
	 * this flag.
	 */
	public boolean isSelected = false;
	
	/**
	 * Leaves every field at its declared default.
	 */
	public CollectDynamicModel() {
		super();
	}
	public CollectDynamicModel(JSONObject jsonObject) {
		super(jsonObject);
		try {
			ftime=StringUtil.getJsonString(jsonObject, "ftime");
			type=StringUtil.getJsonInt(jsonObject, "type");
			userid=StringUtil.getJsonInt(jsonObject, "userid");
			screen_name=StringUtil.getJsonString(jsonObject, "screen_name");
			review=StringUtil.getJsonString(jsonObject, "review");
			avatar=StringUtil.getJsonString(jsonObject, "avatar");
			// Post fields live under a nested object; org.json getJSONObject throws if "content"
			// is not an object, which ends parsing through the catch below.
			if (jsonObject.has("content")) {
				JSONObject jsonContent = jsonObject.getJSONObject("content");
				cid = StringUtil.getJsonInt(jsonContent,"cid");
				forumid = StringUtil.getJsonInt(jsonContent,"forumid");
				ctype = StringUtil.getJsonInt(jsonContent,"ctype");
				bHelp = StringUtil.getJsonBoolean(jsonContent,"for_help");
				bRecommended = StringUtil.getJsonBoolean(jsonContent,"is_recommended");
				bJinghua = StringUtil.getJsonBoolean(jsonContent,"is_elite");
				total_review =StringUtil.getJsonInt(jsonContent,"total_review");
				forumname = StringUtil.getJsonString(jsonContent,"forumname");
				coid = StringUtil.getJsonInt(jsonContent,"coid");
				
				title = StringUtil.getJsonString(jsonContent, "title");
				content = StringUtil.getJsonString(jsonContent, "content");
				url = StringUtil.getJsonString(jsonContent, "url");
				
				// Cleared before filling so the list holds only this parse's images.
				listImage.clear();
				if (jsonContent.has("images")) {
					JSONArray jsonArray = jsonContent.getJSONArray("images");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							String imageUrl = jsonArray.getString(i);
							listImage.add(imageUrl);
						}
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
