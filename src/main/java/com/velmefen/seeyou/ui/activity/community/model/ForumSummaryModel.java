/*
 * Holds one community forum's display data and switches, from server JSON, from a BlockModel, or
 * from a few values passed in directly. The JSON constructor reads each key through helper
 * methods, then fills rankModels from the "expert" array and specialTopicModels from the
 * "special_topic" array, in that order. The BlockModel constructor copies matching fields and
 * takes over that block's two lists by reference. equals compares id only, while isEqual also
 * compares name. Any field a constructor does not set keeps its initializer value, including the
 * random defaults below.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.ui.activity.community.rank.RankModel;
import com.velmefen.seeyou.ui.model.CommunityBannerModel;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumSummaryModel implements Serializable{
	static final long serialVersionUID = 6693445548309156174L;
	
	/**
	 * Until a constructor assigns it, id is a random value from 0 to 99.
	 */
	public int id = new Random().nextInt(100); // Number
	public String icon; // String
	public String name = ""; // String
	public String des = ""; // String
	public String newest_topic_title = ""; //String 最新帖子
	public int newest_topic_id;
	
	/**
	 * These four counters start as random values from 0 to 999. The constructors taking (int,
	 * String, String, String) and (String, int) leave all four random. The BlockModel constructor
	 * sets every counter except updateTotal.
	 */
	public int updateTotal = new Random().nextInt(1000); // Number	
	public int postTotal = new Random().nextInt(1000); // Number
	public int topicTotal = new Random().nextInt(1000); // Number
	public int userTotal = new Random().nextInt(1000); // Number
	
	public boolean bJoined = false; // Boolean	
	public boolean bSuperscript = false; // Boolean 是否角标
	public boolean bDefault = false; // Boolean 是否默认
	public boolean bRecommand = false; // Boolean 是否推荐
	public boolean bOpenCache = false; // Boolean
	public boolean bCheckIn = false; // Boolean
	public boolean bSupportCheckIn = false; // Boolean
	public boolean bSupportRank = false; // Boolean
	public boolean bWaterFall = false; // Boolean
	public boolean bITaoMode = false;
	public int categoryId = 0;
	
	public boolean bNew = false;
	
	/**
	 * Default sort key, used until the JSON constructor replaces it with "order_by" or the
	 * BlockModel constructor copies strOrderby.
	 */
	public String strOrderby = "publish_date_desc";
	public int limit_image = 3;
	
	public boolean must_tag = false;
	public boolean join_reply = false;
	public boolean join_praise = false;
	public boolean bReplyImage = false;
	public boolean bSameCity = false;
	public boolean is_show_image = false;
	public boolean bBindPhone = false;
	public boolean is_open_mood = false;
	public boolean is_open_share = true;  //分享开关
	
	public int link_type;
	public String link_value;
	public String quanType = "";  //社区类型
	
	/**
	 * Starts true. The JSON constructor reads it with getJsonBooleanDefaultTure rather than the
	 * helper it uses for the other booleans.
	 */
	public boolean bIsUpToLevel = true;
	public int limitPublishRate = 0;
	
	public boolean isForMe = false;  //是否我的主题
	
	public boolean is_fixed = false;  //是否是固定圈子
	public int expert_show_type; //排行榜显示方式
	
	/**
	 * Starts empty and is appended to in the JSON constructor. The BlockModel constructor replaces
	 * it with the block's own list object, so both models then share one list.
	 */
	public List<RankModel> rankModels = new  ArrayList<RankModel>();
	
	/**圈子头部轮播**/
	public List<CommunityBannerModel> specialTopicModels = new  ArrayList<CommunityBannerModel>();
	
	public ForumSummaryModel()
	{
		
	}
	
	public ForumSummaryModel(int id, String icon, String title, String content)
	{
		this.id = id;
		this.icon = icon;
		this.name = title;
		this.des = content;
	}
	
	/**
	 * Only id is compared, so two forums with the same id and different names count as equal, for
	 * example in List.contains or List.remove.
	 */
	public boolean equals(Object obj)
	{
		if(obj instanceof ForumSummaryModel)
		{
			ForumSummaryModel model = (ForumSummaryModel)obj;
			return model.id == id;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Matches only when id and name are both the same. obj and this.name must not be null, or the
	 * call throws NullPointerException.
	 */
	public boolean isEqual(ForumSummaryModel obj)
	{
		return this.id == obj.id && this.name.equals(obj.name);
	}
	
	public ForumSummaryModel(JSONObject jsonObject)
	{
		try {
			this.id = Helper.getInt(jsonObject, "id");	
			// A missing "name" or "introduction" key sets the field to null, not to the ""
			// default.
			this.name = jsonObject.has("name") ? jsonObject.getString("name") : null;
			// The icon comes from the "icon2" key, not "icon".
			this.icon = StringUtil.getJsonString(jsonObject, "icon2");
			this.des = jsonObject.has("introduction") ? jsonObject.getString("introduction") : null;
		
			this.updateTotal = Helper.getInt(jsonObject, "total_updates");
			this.postTotal =  Helper.getInt(jsonObject, "total_post");
			this.topicTotal = Helper.getInt(jsonObject, "total_topic");
			this.userTotal = Helper.getInt(jsonObject, "total_user");
			
			this.bNew = Helper.getBoolean(jsonObject, "is_new");
			this.newest_topic_title = StringUtil.getJsonString(jsonObject, "newest_topic_title");
			this.newest_topic_id = StringUtil.getJsonInt(jsonObject, "newest_topic_id");
			this.bJoined = Helper.getBoolean(jsonObject, "is_joined");
			this.is_open_mood = Helper.getBoolean(jsonObject, "is_open_mood");
			this.is_open_share=Helper.getBoolean(jsonObject, "is_open_share");
			
			Use.trace("ForumSummaryModel","加入参数为："+this.bJoined+"-->is_open_share:"+is_open_share);
			
			this.bDefault = Helper.getBoolean(jsonObject, "is_default");
			this.bRecommand = Helper.getBoolean(jsonObject, "is_recommended");
			this.bSuperscript = Helper.getBoolean(jsonObject, "superscript");
			// The cache flag is on only when "switch" is 1; any other number turns it off.
			this.bOpenCache = Helper.getInt(jsonObject, "switch") == 1 ? true : false;
			this.bCheckIn = Helper.getBoolean(jsonObject, "is_checkin");
			this.is_fixed = Helper.getBoolean(jsonObject, "is_fixed");
			
			this.bSupportCheckIn = Helper.getBoolean(jsonObject, "has_checkin");
			this.bSupportRank = Helper.getBoolean(jsonObject, "has_expert");
			
			this.bWaterFall = Helper.getBoolean(jsonObject, "is_falls");
			this.bITaoMode = Helper.getBoolean(jsonObject, "is_aitao");
			this.strOrderby = StringUtil.getJsonString(jsonObject, "order_by");
			this.limit_image = StringUtil.getJsonInt(jsonObject, "limit_image");
			
			this.must_tag = Helper.getBoolean(jsonObject, "must_tag");
			this.join_reply = Helper.getBoolean(jsonObject, "join_reply");
			this.join_praise = Helper.getBoolean(jsonObject, "join_praise");
			this.bReplyImage = Helper.getBoolean(jsonObject, "reply_image");
			this.bSameCity = Helper.getBoolean(jsonObject, "is_same_city");
			this.is_show_image = StringUtil.getJsonBoolean(jsonObject, "is_show_image");
			this.bBindPhone = Helper.getBoolean(jsonObject, "is_bind_phone");
			this.bIsUpToLevel = StringUtil.getJsonBooleanDefaultTure(jsonObject, "is_upto_level");
			this.limitPublishRate = Helper.getInt(jsonObject, "limit_publish_rate");
		
			this.link_type = StringUtil.getJsonInt(jsonObject, "link_type");
			this.link_value = StringUtil.getJsonString(jsonObject, "link_value");
			this.categoryId = StringUtil.getJsonInt(jsonObject, "category_id");
			
			this.expert_show_type=StringUtil.getJsonInt(jsonObject, "expert_show_type");
			
			
			// Each element of "expert" becomes a RankModel appended in array order; when the key
			// is missing the list stays empty.
			if(jsonObject.has("expert")){
				JSONArray arrays = jsonObject.getJSONArray("expert");
				for(int i = 0; i< arrays.length(); i++){
					JSONObject object = arrays.getJSONObject(i);
					RankModel rankModel = new RankModel(object);
					rankModels.add(rankModel);
				}	
			}
			
			// Each element of "special_topic" becomes a CommunityBannerModel for the forum's
			// header carousel, appended in array order.
			if(jsonObject.has("special_topic")){
				JSONArray arrays = jsonObject.getJSONArray("special_topic");
				for(int i = 0; i< arrays.length(); i++){
					JSONObject object = arrays.getJSONObject(i);
					CommunityBannerModel specialTopicModel = new CommunityBannerModel(object);
					specialTopicModels.add(specialTopicModel);
				}	
			}
			
			
		} catch (JSONException e) {
			// A JSONException stops parsing at that key. Fields read before it keep their parsed
			// values, later ones keep their defaults, and the object is still built.
			e.printStackTrace();
		}
	}
	
	public ForumSummaryModel(String name, int id) {
		this.name = name;
		this.id = id;
	}
	
	public ForumSummaryModel(BlockModel blockModel)
	{
		try
		{
			// BlockModel keeps its numbers as text, for example "12" becomes 12. A null or
			// non-numeric string throws NumberFormatException, which is caught below, so every
			// field after that point keeps its default.
			this.id = Integer.valueOf(blockModel.strBlockId);
			this.name = blockModel.strBlockName;
			this.des = blockModel.strBlockInroduce;
			// The newest topic title is filled with the block's introduction, the same text as
			// des.
			this.newest_topic_title = blockModel.strBlockInroduce;
			this.icon = blockModel.strBlockImageUrl;
			this.topicTotal = Integer.valueOf(blockModel.strBlockTopicCount);
			this.postTotal = Integer.valueOf(blockModel.strBlockTopicReplyCount);
			this.userTotal = Integer.valueOf(blockModel.strBlockPeopleCount);
			this.bJoined = blockModel.bJoined;
			this.bDefault = blockModel.bDefault;
			this.bRecommand = blockModel.bRecommand;
			this.bSuperscript = blockModel.bSuperscript;
			this.bOpenCache = blockModel.bOpenCache;
			this.bCheckIn = blockModel.bCheckIn;
			this.bSupportCheckIn = blockModel.bSupportCheckIn;
			this.bSupportRank = blockModel.bSupportRank;
			this.bWaterFall = blockModel.bWaterFall;
			this.bITaoMode = blockModel.bITaoMode;
			this.strOrderby = blockModel.strOrderby;
			this.limit_image = blockModel.limit_image;
			
			this.must_tag = blockModel.must_tag;
			this.join_praise = blockModel.join_praise;
			this.join_reply = blockModel.join_reply;
			this.bReplyImage = blockModel.bReplyImage;
			this.bIsUpToLevel=blockModel.bIsUpToLevel;
			this.limitPublishRate = blockModel.limitPublishRate;
			
			this.newest_topic_id=blockModel.newest_topic_id;
			
			// The lists are assigned by reference, not copied, so changes made through either
			// model show in both.
			this.specialTopicModels = blockModel.specialTopicModels;
			
			this.rankModels = blockModel.rankModels;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
