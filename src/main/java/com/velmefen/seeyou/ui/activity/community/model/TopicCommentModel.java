/*
 * Models one reply to a topic: floor, time, content, at most one image, author, and quoted
 * reference. One constructor takes the topic id from the caller. The other reads it from JSON,
 * records the total reply count, and falls back to the topic's own content when the quoted
 * reference is empty. The avatar getters return an empty string when the author or avatar is
 * absent.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopicCommentModel implements Serializable {
	static final long serialVersionUID = -8915200888026685974L;
	/**
	 * These string defaults stay in place when no JSON is given or parsing fails early.
	 */
	public String strCommentId = "-1"; // 回复ID
	public String strCommentTopicId = "0"; // 主题ID
	public String strCommentLay = "0"; // 楼层
	public String strCommentTime = ""; // 时间
	public String strCommentContent = ""; // 回复内容
	public List<String> listImageUrl = new ArrayList<String>(); // 图片
	/**
	 * The author starts as a TopicUserModel built from null JSON and is replaced only when a
	 * "publisher" object is present.
	 */
	public TopicUserModel userModel = new TopicUserModel(null);
	public TopicRefModel refModel = new TopicRefModel();
	public boolean bDeleted = false;
	public boolean bLoadImageSuccess = false;
	public int score;
	public String review_counts;
	public int privilege;
	
	public TopicCommentModel(){
		
	}
	
	/**
	 * The topic id comes from the caller, not from the JSON. A null jsonObject leaves every
	 * default untouched.
	 */
	public TopicCommentModel(JSONObject jsonObject ,int topic_id ) {
		if (jsonObject != null) {
			try {
				//回复是否被删除
				bDeleted = StringUtil.getJsonBoolean(jsonObject, "is_deleted");
				// 回复ID
				strCommentId = String.valueOf(Integer.valueOf(StringUtil
						.getJsonInt(jsonObject, "id")));
				// 楼层
				strCommentLay = String.valueOf(Integer.valueOf(StringUtil
						.getJsonInt(jsonObject, "floor_no")));
				// 主题ID
				strCommentTopicId = "" + topic_id;
				// 回复的时间
				strCommentTime = StringUtil.getJsonString(jsonObject,
						"updated_date");
				// 回复的内容
				strCommentContent = StringUtil.getJsonString(jsonObject,
						"content");
				// 图片
				String strUrl = StringUtil.getJsonString(jsonObject, "image");
				// The image list is cleared and gets only a URL starting with "http", so it holds
				// at most one entry.
				listImageUrl.clear();
				if (strUrl != null && strUrl.startsWith("http"))
					listImageUrl.add(strUrl);
				// 发贴的用户信息
				JSONObject json = StringUtil.getJsonObejct(jsonObject,
						"publisher");
				if (json != null) {
					userModel = new TopicUserModel(json);
				}
				
				// A "references" object, when present, replaces the empty default reference. This
				// constructor applies no fallback.
				JSONObject refJson = StringUtil.getJsonObejct(jsonObject,"references");
				if(refJson!=null){
					refModel = new TopicRefModel(refJson);
				}
				
				score = StringUtil.getJsonInt(jsonObject, "score");
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * @param jsonObject
	 * @param topicModel
	 * @param review_counts  所有回帖数
	 */
	public TopicCommentModel(JSONObject jsonObject,TopicModel topicModel,String review_counts) {
		// Unlike the other constructor, this one reads topic_id from JSON, stores review_counts
		// when it is not empty, and reads privilege.
		try{
			
			if(!StringUtil.isNull(review_counts))
				this.review_counts = review_counts;
			
			if (jsonObject != null) {
				//回复是否被删除
				bDeleted = StringUtil.getJsonBoolean(jsonObject, "is_deleted");
				// 回复ID
				strCommentId = String.valueOf(Integer.valueOf(StringUtil.getJsonInt(jsonObject, "id")));
				// 楼层
				strCommentLay = String.valueOf(Integer.valueOf(StringUtil.getJsonInt(jsonObject, "floor_no")));
				// 主题ID
				strCommentTopicId = String.valueOf(Integer.valueOf(StringUtil.getJsonInt(jsonObject, "topic_id")));
				// 回复的时间
				strCommentTime = StringUtil.getJsonString(jsonObject,"updated_date");
				// 回复的内容
				strCommentContent = StringUtil.getJsonString(jsonObject,"content");
				// 图片
				String strUrl = StringUtil.getJsonString(jsonObject, "image");
				listImageUrl.clear();
				if (strUrl != null && strUrl.startsWith("http"))
					listImageUrl.add(strUrl);

				// 发贴的用户信息
				JSONObject json = StringUtil.getJsonObejct(jsonObject,"publisher");
				if (json != null) {
					userModel = new TopicUserModel(json);
				}
				
				//引用内容为空时改用主题内容
				if(jsonObject.isNull("references")){
					Use.trace("TopicCommentModel", "没有引用");
				}else{
					JSONObject refJson = StringUtil.getJsonObejct(jsonObject,"references");
					if(refJson!=null){
						refModel = new TopicRefModel(refJson);
						// A references object that turns out empty is replaced by a reference
						// built from topicModel, so the reply quotes the topic itself.
						if(refModel.isEmpty()){
							refModel = new TopicRefModel(topicModel); 
						}
					}
				}
				privilege = StringUtil.getJsonInt(jsonObject, "privilege");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public String getUserSmallImageUrl() {
		String strUrl = "";
		try {
			// A null userModel or avatarModel throws here and is caught, so the method returns "".
			strUrl = userModel.avatarModel.small;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strUrl;
	}

	public String getUserMediumImageUrl() {
		String strUrl = "";
		try {
			strUrl = userModel.avatarModel.medium;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strUrl;
	}

	public String getUserLargeImageUrl() {
		String strUrl = "";
		try {
			strUrl = userModel.avatarModel.large;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strUrl;
	}
}
