/*
 * Parses one special topic response into header fields plus three lists: topics from list,
 * categories from cate and banners from banner. Each array is read only if its key is present, so
 * a missing key leaves that list empty rather than null. The object is Serializable so
 * SpecialTopicController can store it in its file cache.
 */
package com.velmefen.seeyou.ui.activity.community.special_topic;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.model.CommunityBannerModel;
import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 专题model
 * 
 */
public class SpecialTopicModel implements Serializable {

	/**
	 * Keeping this value unchanged lets instances serialized earlier still be read back from the
	 * cache.
	 */
	static final long serialVersionUID = 6648309156170L;

	public int id;
	public String name;
	public String icon;
	public int view_style;			
	public List<TopicModel> topicModels = new ArrayList<TopicModel>();
	public List<SpecialCategoryModel> specialCategoryModels = new ArrayList<SpecialCategoryModel>();
	public List<CommunityBannerModel> blockAdModels = new ArrayList<CommunityBannerModel>();//广告块模型

	public SpecialTopicModel(Context mContext, JSONObject jsonObject) {
		// All parsing shares one try, so an exception partway through keeps whatever was already
		// added; for example, a bad cate entry leaves topicModels filled but drops the later
		// categories and all banners.
		try {
			this.id = StringUtil.getJsonInt(jsonObject, "id");
			this.name = StringUtil.getJsonString(jsonObject, "name");
			this.icon = StringUtil.getJsonString(jsonObject, "icon");
			this.view_style = StringUtil.getJsonInt(jsonObject, "view_style");
			
			if(jsonObject.has("list")){
				JSONArray mListJSONArray = StringUtil.getJsonArray(jsonObject, "list");
				int size = mListJSONArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject json = (JSONObject) mListJSONArray.get(i);
					TopicModel topicModel = new TopicModel(mContext, json);
					topicModels.add(topicModel);
				}
			}
			
			if(jsonObject.has("cate")){
				JSONArray mListJSONArray = StringUtil.getJsonArray(jsonObject, "cate");
				int size = mListJSONArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject json = (JSONObject) mListJSONArray.get(i);
					SpecialCategoryModel specialCategoryModel = new SpecialCategoryModel(json);
					specialCategoryModels.add(specialCategoryModel);
				}
			}
			
			//广告块
			if(jsonObject.has("banner")){
				JSONArray blockAdModelsJSONArray = StringUtil.getJsonArray(jsonObject, "banner");
				for (int i = 0; i < blockAdModelsJSONArray.length(); i++) {
					CommunityBannerModel blockAdModel = new CommunityBannerModel(blockAdModelsJSONArray.getJSONObject(i));
					blockAdModels.add(blockAdModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

}
