/*
 * Parses the given JSON text into the two public fields, which the receiver reads directly.
 */
package com.velmefen.p_socket.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One push message from the socket: {"sn":..,"data":"<notification json>"}. msg_data is the
 * notification text handed to NotifycationModel; an offline batch overwrites msg_sn with its own sn.
 */
public class PushOfflineModel implements Serializable {

	public String msg_data = "";
	public String msg_sn = "";

	public PushOfflineModel(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			msg_sn = StringUtil.getJsonString(jsonObject, "sn");
			msg_data = StringUtil.getJsonString(jsonObject, "data");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
