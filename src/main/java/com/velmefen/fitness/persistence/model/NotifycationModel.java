/*
 * Turns a push notification into one object whose public fields callers read directly. It can be
 * built from a JSON envelope string, a flat JSON object or a chat message. The string constructor
 * reads the envelope type, then builds the matching typed sub-model and copies its title and
 * content up, so every kind can be shown the same way. The JSON constructors catch parse failures
 * and flag them in bException instead of throwing.
 */
package com.velmefen.fitness.persistence.model;

import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;

import java.io.Serializable;

import org.json.JSONObject;

public class NotifycationModel implements Serializable {

	public static final long serialVersionUID = 1100000L;
	public int id;

	public String push_title = "";
	public String title = "";
	public String content = "";
	public String keyword = "";
	public String url = "";
	public String data_type;// 推送消息类型
	public MsgModel msgModel;// msg 消息
	public NotifycationCommentModel commentModel;// 回复消息
	public NotifycationReplyModel replyModel;
	public NotifycationZanModel zanModel;
	public NotifycationRelationModel relationModel;

	public int type;
	public int pushType;
	public int forum_id;
	public int attr_id;
	public String attr_text;
	public String messageId;
	/**
	 * Only the two JSON constructors set this; fields assigned before the failure keep their
	 * values and the rest keep their defaults.
	 */
	public boolean bException = false;
	public boolean isOldMsg = false;// 是否为旧消息

	// IM
	public String from_name;
	public String from_id;
	public String base64RetData = "";

	public NotifycationModel(String substring) {
		try {
			Use.trace("NotifycationModel", substring);
			JSONObject jsonObject = new JSONObject(substring);
			type = StringUtil.getJsonInt(jsonObject, "type");
			pushType = StringUtil.getJsonInt(jsonObject, "push_type");
			data_type = StringUtil.getJsonString(jsonObject, "data_type");
			// Checked before the nested object is read: an envelope without a "message" key counts
			// as an old message.
			isOldMsg = !jsonObject.has("message");

			JSONObject jsonMessage = StringUtil.getJsonObejct(jsonObject,
					"message");
			id = StringUtil.getJsonInt(jsonMessage, "id");
			push_title = StringUtil.getJsonString(jsonMessage, "push_title");
			title = StringUtil.getJsonString(jsonMessage, "title");
			if (StringUtil.isNull(push_title)) {
				push_title = title;
			}

			content = StringUtil.getJsonString(jsonMessage, "content");
			keyword = StringUtil.getJsonString(jsonMessage, "keyword");
			forum_id = StringUtil.getJsonInt(jsonMessage, "forum_id");
			url = StringUtil.getJsonString(jsonMessage, "url");

			attr_id = StringUtil.getJsonInt(jsonMessage, "attr_id");
			attr_text = StringUtil.getJsonString(jsonMessage, "attr_text");

			// Types 0 to 5 and 401 to 403 build a MsgModel from the nested message. Types 24 to 27
			// pass the whole envelope to their own model and overwrite title and content with its
			// values. Any other type leaves every sub-model null.
			switch (type) {

			case 0:
				msgModel = new MsgModel(jsonMessage);
				msgModel.type = type;
				msgModel.updates = 1;
				msgModel.update_date = CalendarUtil
						.convertUtcToLocalTime(msgModel.update_date);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 401: case 402: case 403:
				msgModel = new MsgModel(jsonMessage);
				msgModel.type = type;
				msgModel.updates = 1;
				msgModel.update_date = CalendarUtil
						.convertUtcToLocalTime(msgModel.update_date);

				// Only push_type 70 replaces the id MsgModel read with the message id: type 3,
				// push_type 70 and message id 55 give msgModel.id 55. Type 0 never does this.
				if (pushType == 70) {
					msgModel.id = id;
				}
				break;
			case 24:
				// Given the envelope, not the nested message, because these models find their own
				// nested objects.
				commentModel = new NotifycationCommentModel(jsonObject);
				title = commentModel.title;
				content = commentModel.content;
				commentModel.type = type;
				break;
			case 25:
				replyModel = new NotifycationReplyModel(jsonObject);
				title = replyModel.title;
				content = replyModel.content;
				replyModel.type = type;
				break;
			case 26:
				zanModel = new NotifycationZanModel(jsonObject);
				title = zanModel.title;
				content = zanModel.content;
				zanModel.type = type;
				break;
			case 27:

				relationModel = new NotifycationRelationModel(jsonObject);
				title = relationModel.relationModel.title;
				content = relationModel.relationModel.content;
				relationModel.type = type;
				break;

			}

		} catch (Exception e) {
			e.printStackTrace();
			bException = true;

		}
	}

	public NotifycationModel() {
		
	}

	/**
	 * Reads a flat object with no envelope: type stays 0, no sub-model is built, and content comes
	 * from the "text" key.
	 */
	public NotifycationModel(JSONObject json) {

		try {

			id = StringUtil.getJsonInt(json, "id");
			forum_id = StringUtil.getJsonInt(json, "forum_id");
			pushType = StringUtil.getJsonInt(json, "push_type");
			data_type = StringUtil.getJsonString(json, "data_type");
			title = StringUtil.getJsonString(json, "title");
			push_title = StringUtil.getJsonString(json, "push_title");
			if (StringUtil.isNull(push_title)) {
				push_title = title;
			}
			content = StringUtil.getJsonString(json, "text");
			url = StringUtil.getJsonString(json, "url");

		} catch (Exception e) {
			e.printStackTrace();
			bException = true;

		}
	}
	public NotifycationModel(com.velmefen.p_socket.model.ChatModel chatModel){
		try {
			type = 2400;
			pushType = 2400;
			// Media type 1 shows the text after the sender's name and 2 shows a fixed image
			// placeholder; any other value leaves title, push_title and content empty.
			if(chatModel.media_type == 1){
				content = chatModel.content;
				title = chatModel.from_name+":"+chatModel.content;
				push_title = chatModel.from_name + ":" + chatModel.content;
			}else if(chatModel.media_type == 2){
			
				title = chatModel.from_name+":[图片]";
				push_title = chatModel.from_name + ":[图片]";
				content = "[图片]";
			}
			
			url = chatModel.session_id;
			from_id = chatModel.msg_from;
			from_name = chatModel.from_name;
		} catch (Exception e) {
			// A failure here does not set bException.
			e.printStackTrace();
		}
	}
}
