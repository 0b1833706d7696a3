/*
 * Builds a ChatModel from the server's JSON answer, with the current user as sender, the public
 * service as receiver, and a session id made from that pair.
 */
package com.velmefen.p_socket.model;

import android.content.Context;

import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.UtilSaver;


import org.json.JSONObject;

/**
 * The server's answer to a public-account message (socket type 63):
 * {"sn":..,"status":..,"public_service":..,"public_service_data":..}. It is carried on to the chat
 * screens as a ChatModel sent by this user (isfake 1: the public-account path).
 */
public class PeerPublicModel {

	public ChatModel chatModel;

	public PeerPublicModel(Context context, JSONObject jsonObject) {
		chatModel = new ChatModel();
		try {
			chatModel.sn = StringUtil.getJsonString(jsonObject, "sn");
			chatModel.msg_status = StringUtil.getJsonInt(jsonObject, "status");
			chatModel.msg_to = StringUtil.getJsonString(jsonObject, "public_service");
			chatModel.content = StringUtil.getJsonString(jsonObject, "public_service_data");
			chatModel.msg_from = "" + UtilSaver.getUserId(context);
			chatModel.session_id = StringUtil.getSessionId(chatModel.msg_from, chatModel.msg_to);
			chatModel.isfake = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
