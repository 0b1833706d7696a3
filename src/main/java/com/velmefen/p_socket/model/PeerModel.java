/*
 * Parses one chat frame from the socket into envelope fields and a ChatModel. Sender, receiver,
 * time, id and status are copied onto the ChatModel, which also gets an avatar key and a session
 * id built from sender and receiver. The status code then picks a note stored in
 * chatModel.promotion. The one-argument constructor takes sn and status from the frame; the
 * three-argument one takes them from the caller and handles only two codes.
 */
package com.velmefen.p_socket.model;

import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;

import java.io.Serializable;

import org.json.JSONObject;

public class PeerModel implements Serializable {

	/**
	 *    {"sn": "4783c8b0228a4ccc8496be0599df8db60051", "from": 105, "to":106, "data":
	 {"from_name":"小号A" ，“from_avatar”："avatar_105" ,"content":"每天5点起床","date":"09:16", "msg_id":12, "media_type": 1,"recently":false }， 
	 "time": "2013-05-13 10:53:52", "id": 12, "status": 200}

	 */

	public String msg_data;

	public String msg_from;
	public String msg_to;

	public String msg_sn;
	public String msg_time;

	public int msg_status;
	public int msg_id;

	public ChatModel chatModel = null;

	public PeerModel() {
		super();
	}

	public PeerModel(JSONObject jsonObject) {
		super();
		try {
			msg_sn = StringUtil.getJsonString(jsonObject, "sn");
			msg_from = StringUtil.getJsonString(jsonObject, "from");
			msg_to = StringUtil.getJsonString(jsonObject, "to");
			// The "data" value is kept as a string and parsed by ChatModel's string constructor.
			msg_data = StringUtil.getJsonString(jsonObject, "data");
			msg_time = StringUtil.getJsonString(jsonObject, "time");
			msg_id = StringUtil.getJsonInt(jsonObject, "id");
			msg_status = StringUtil.getJsonInt(jsonObject, "status");

			if (!StringUtil.isNull(msg_data)) {
				chatModel = new ChatModel(msg_data);
				chatModel.sn = msg_sn;
				chatModel.msg_from = msg_from;
				chatModel.msg_to = msg_to;
				chatModel.msg_time = msg_time;
				chatModel.msg_id = msg_id;
				chatModel.msg_status = msg_status;
				// Derived from the sender id: a sender of 105 gives "avatar_105", as in the sample
				// above.
				chatModel.from_avatar = "avatar_" + msg_from;
				chatModel.session_id = StringUtil.getSessionId(msg_from, msg_to);
			} else {
				// With empty data a bare ChatModel still carries sn and status, so the status
				// notes below can be attached to it.
				chatModel = new ChatModel();
				chatModel.sn = msg_sn;
				chatModel.msg_status = msg_status;
			}

			Use.trace("dddd: msg_status: " + msg_status);

			// These are separate ifs over distinct codes, so at most one note is set. The positive
			// codes explain the verification state of the chat; the negative ones explain why a
			// message was not delivered or not sent.
			if (msg_status == 402) {
				chatModel.promotion = "为避免出现骚扰，您只能发一条文字验证信息，当对方阅读并回复你的验证消息后，你才能再次给她发其他消息，如发送不良信息被举报核实，账号将被封禁。";
			}
			if (msg_status == 404) {
				chatModel.promotion = "回复该消息，就相当于通过该用户的聊天验证。她就能一直给你发消息。对于广告和骚扰消息，你可以点击右上角进行举报！";
			}
			if (msg_status == -401) {
				chatModel.promotion = "消息已发出，但对方未验证无法接收";
			}
			if (msg_status == -400) {
				chatModel.promotion = "消息已发出，但对方拒收";
			}
			if (msg_status == 403) {
				chatModel.promotion = "现在我们可以开始聊天了";
			}

			// 验证消息不能发图
			if (msg_status == -402
					|| msg_status == -403) {
				chatModel.promotion = "发送失败，验证信息不能发图片或者超过10个文字";
			}

			if (msg_status == -405) {
				chatModel.promotion = "发送失败，每天只能给5个陌生人发验证信息哦！";
			}
			if (msg_status == -404) {
				chatModel.promotion = "发送失败，消息中出现敏感词汇。";
			}
			if (msg_status == -406) {
				chatModel.promotion = "发送失败，使用聊天功能需要等级达到5级哦~";
			}
			if (msg_status == -407) {
				chatModel.promotion = "发送失败，由于您发布违规消息被举报，现已被禁止使用聊天功能。";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PeerModel(JSONObject jsonObject, String sn, int msg_status) {
		super();
		try {
			msg_sn = sn;
			msg_from = StringUtil.getJsonString(jsonObject, "from");
			msg_to = StringUtil.getJsonString(jsonObject, "to");
			msg_data = StringUtil.getJsonString(jsonObject, "data");
			msg_time = StringUtil.getJsonString(jsonObject, "time");
			msg_id = StringUtil.getJsonInt(jsonObject, "id");
			// The parameter shadows the field, so later checks in this constructor read the
			// parameter; both hold the same value.
			this.msg_status = msg_status;

			// Without data, chatModel stays null here, unlike in the single-argument constructor,
			// and gets no promotion text.
			if (!StringUtil.isNull(msg_data)) {
				chatModel = new ChatModel(msg_data);
				chatModel.sn = msg_sn;
				chatModel.msg_from = msg_from;
				chatModel.msg_time = msg_time;
				chatModel.msg_to = msg_to;
				chatModel.msg_id = msg_id;
				chatModel.msg_status = msg_status;
				chatModel.from_avatar = "avatar_" + msg_from;
				chatModel.session_id = StringUtil.getSessionId(msg_from, msg_to);
			}

			// Only 402 and 404 get a note here; 403 and the negative codes leave promotion unset.
			if (msg_status == 402 && chatModel != null) {
				chatModel.promotion = "为避免出现骚扰，您只能发一条文字验证信息，当对方阅读并回复你的验证消息后，你才能再次给她发其他消息，如发送不良信息被举报核实，账号将被封禁。";
			}
			if (msg_status == 404
					&& chatModel != null) {
				chatModel.promotion = "回复该消息，就相当于通过该用户的聊天验证。她就能一直给你发消息。对于广告和骚扰消息，你可以点击右上角进行举报！";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
