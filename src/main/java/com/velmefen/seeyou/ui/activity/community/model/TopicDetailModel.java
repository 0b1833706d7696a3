/*
 * Pairs one topic with its reply list; clear() resets both so the same instance can be refilled.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailModel {
	public TopicModel topicModel = new TopicModel();  //主题
	public List<TopicCommentModel> commentModelList = new ArrayList<TopicCommentModel>();  //回复
	
	/**
	 * 清除所有数据
	 * */
	public void clear(){
		topicModel.clear();
		commentModelList.clear();
	}
}
