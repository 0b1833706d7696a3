/*
 * Comment notification that adds nothing of its own: both constructors defer to
 * NotifycationReplyModel, the JSON one passing the object straight through.
 */
package com.velmefen.fitness.persistence.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 消息推送评论
 * <p>
 * 在下拉通知时：生成对象模型
 */
public class NotifycationCommentModel extends NotifycationReplyModel implements
		Serializable {
	private static final long serialVersionUID = 5403970863637699544L;
	
	public NotifycationCommentModel(){
		
	}
	public NotifycationCommentModel(JSONObject json) {
		super(json);
	}
	
	
}
