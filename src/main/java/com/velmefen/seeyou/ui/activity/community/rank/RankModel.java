/*
 * Holds one user's ranking entry, filled from a JSON object and bound to a list row by the rank
 * adapter. The JSON constructor maps snake_case keys onto the public fields. The no-argument
 * constructor leaves every field at its declared default.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import com.velmefen.seeyou.ui.activity.community.model.TopicAvatarModel;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RankModel implements Serializable{

	public int usrId;
	public int rank;
	public int score;
	/**
	 * The same -10000 is passed as the default when total_score is read from JSON.
	 */
	public int totalScore = -10000;
	public int scoreLevel;
	public int incremental;
	public int totalTopic;
	public int totalReview;
	public int totalCheckin;
	public int totalJinghua;
	public int totalRecommand;
	public int distance;
	public int totalMembers;
	public int status;
	public String rankName;
	public String rankIcon;
	public String displayName;
	public String imgUrl;
	public String expertName;
	/**
	 * Starts as an empty avatar model and is replaced only when user_avatar is present, so readers
	 * of its fields get no null model.
	 */
	public TopicAvatarModel model = new TopicAvatarModel();
	public boolean isFollow;
	public String expertUrl;
	public int isvip;
	
	public String ruleUrl;
	public String levelUrl;
	public String scoreUrl;
	
	public RankModel(){}

	@Override
	public String toString() {
		return "RankModel{usrId=" + usrId + ", rank=" + rank + ", score="
				+ score + ", incremental=" + incremental + ", totalTopic="
				+ totalTopic + ", totalReview=" + totalReview
				+ ", totalCheckin=" + totalCheckin + ", totalJinghua="
				+ totalJinghua + ", totalRecommand=" + totalRecommand
				+ ", distance=" + distance + ", totalMembers=" + totalMembers
				+ ", status=" + status + ", rankName='" + rankName
				+ "', rankIcon='" + rankIcon + "', displayName='" + displayName
				+ "', imgUrl='" + imgUrl + "', expertName='" + expertName
				+ "', model=" + model + "}";
	}
	public RankModel(JSONObject json){
		
		// A JSONException stops parsing at the failing key. Fields set before it keep their parsed
		// values, and the rest keep their defaults.
		try {
			usrId = Helper.getInt(json, "user_id");
			rank = Helper.getInt(json, "ranking");
			score = Helper.getInt(json, "score");
			totalScore = StringUtil.getJsonIntSetDefault(json, "total_score", -10000);

			scoreLevel = StringUtil.getJsonInt(json, "score_level");
			incremental = Helper.getInt(json, "ranking_change");
			totalTopic = Helper.getInt(json, "total_topic");
			totalReview = Helper.getInt(json, "total_review");
			totalCheckin = Helper.getInt(json, "total_checkin");
			// Stays null when screen_name is absent; the check below then turns any value
			// StringUtil.isNull accepts into "".
			displayName = json.has("screen_name") ? json.getString("screen_name") : null;
			totalMembers = Helper.getInt(json, "forum_total_user");
			status = Helper.getInt(json, "status");
			totalJinghua = Helper.getInt(json, "total_elite");
			totalRecommand = Helper.getInt(json, "total_recommendation");
			rankName = Helper.getString(json, "rank_name");
			rankIcon = Helper.getString(json, "rank_icon");
			expertName = Helper.getString(json, "expert_name");
			isFollow = Helper.getBoolean(json, "is_follow");
			isvip = Helper.getInt(json, "isvip");
			
			if(json.has("user_avatar"))
				model = new TopicAvatarModel(json.getJSONObject("user_avatar"));
			
		
			try{
				if (StringUtil.isNull(displayName))
					displayName = "";
			}catch(Exception e){
			}
			distance = Helper.getInt(json, "distance");
			// Stays null when expert_icon is absent.
			imgUrl = json.has("expert_icon") ? json.getString("expert_icon") : null;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matches on usrId and displayName only. It does not override equals, so collections and
	 * equals-based lookups ignore it.
	 */
	public boolean isEqual(RankModel otherRankModel){
		if (this.usrId == otherRankModel.usrId &&
				this.displayName.equals(otherRankModel.displayName)) {
			return true;
		}else{
			return false;
		}
	}
	
}
