/*
 * One chat message, used both as a parsed incoming packet and as the source of an outgoing one.
 * The string constructor parses JSON text, mapping from_id and to_id to msg_from and msg_to and
 * unpacking the "image" value, itself JSON text, into url, width and height; getSendJsonString
 * writes the same keys back in that shape. The remaining fields carry local state such as status,
 * row id and upload progress.
 */
package com.velmefen.p_socket.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ChatModel implements Serializable{

	public String content = "", url = "";
	public String msg_from = "", from_name = "", from_avatar = "";
	/**
	 * media_type defaults to 1, but the parsing constructor replaces it with the JSON value.
	 */
	public int media_type = 1, width, height;
	public String sn = "", msg_to = "";
	public String msg_time = "";
	public String promotion = "";
	public String session_id = "";
	public String to_name, to_avatar;
	public int rowid;
	public int msg_id;
	public int isSend;
	
	public long lastShowTime;
	/**
	 * Same values as the ChatModelStatus constants.
	 */
	public int msg_status;//0 sending; 1 sended; 2 fail;
	public int unread = 0;
	public int imageSendProgress = 0;
	public String image_local_url,block_version,image_file_name;
	
	public int isfake = 0;
	
	public boolean isShowTime = false;

	public ChatModel(){}
	public ChatModel(String source){
		try {
			JSONObject json = new JSONObject(source);
			content = StringUtil.getJsonString(json, "content");
			media_type = StringUtil.getJsonInt(json, "media_type");
			msg_from = StringUtil.getJsonString(json, "from_id");
			msg_to = StringUtil.getJsonString(json, "to_id");
			from_name = StringUtil.getJsonString(json, "from_name");
			String image = StringUtil.getJsonString(json, "image");
			// Without an image value, url, width and height keep their defaults.
			if(!StringUtil.isNull(image)){
				JSONObject jsonImage = new JSONObject(image);
				url = StringUtil.getJsonString(jsonImage, "url");
				width = StringUtil.getJsonInt(jsonImage, "width");
				height = StringUtil.getJsonInt(jsonImage, "height");
			}
		} catch (Exception e) {
			// A malformed packet stops parsing at the failing step; fields set before it are kept.
			e.printStackTrace();
		}
	}

	public String getSendJsonString(){
		try {
			JSONObject json = new JSONObject();
			// Content and image are added only when non-empty, while the ids, name and media_type
			// are always written.
			if(!StringUtil.isNull(content)){
				json.put("content", content);
			}
			if(!StringUtil.isNull(url)){
				JSONObject image = new JSONObject();
				image.put("url", url);
				image.put("width", width);
				image.put("height", height);
				// the image is sent as a nested JSON string
				json.put("image", image.toString() );
			}
			json.put("from_id", msg_from);
			json.put("to_id", msg_to);
			json.put("from_name", from_name);
			json.put("media_type", media_type);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception while building yields the empty string, not null.
		return "";
	}

	@Override
	public String toString() {
		return "ChatModel:id:"+msg_id+";session_id:"+session_id+";status:"+msg_status+";msg_to:"+msg_to
				+";from_name:"+from_name+";msg_from:"+msg_from+";msg_time:"+msg_time+";content"+content
				+";media_type:"+media_type+";promotion"+promotion+";url:"+url+";isSend:"+isSend+";sn:"+sn
				+";to_name:"+to_name+";to_avatar:"+to_avatar+";from_avatar:"+from_avatar+";imageSendProgress:"
				+imageSendProgress
				+";isfake:"+isfake;
	}
	
}
