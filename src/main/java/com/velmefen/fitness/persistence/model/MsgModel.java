/*
 * A serializable message-box entry, built from a server JSON object or set field by field. The
 * JSON constructor copies plain fields, picks related_content by type, builds the publisher's user
 * model, splits a comma-separated avatar list into listMultiHeader and falls back through several
 * keys for the title; getMultiHeaderString joins that list again. update_date is the shared text
 * form of the event time, read by getCalendar and written by setCalendar with the same pattern.
 */
package com.velmefen.fitness.persistence.model;

import android.annotation.SuppressLint;

import com.velmefen.seeyou.ui.activity.community.model.TopicUserModel;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息
 * 
 */

@SuppressLint("SimpleDateFormat")
public class MsgModel implements Serializable {
	private static final String TAG = "MsgModel";
	public static final long serialVersionUID = 12306L;
	

	/**
	 * Starts as a TopicUserModel built from null and is replaced only when the JSON has a
	 * publisher object.
	 */
	public TopicUserModel userModel = new TopicUserModel(null);
	
	// 列表状态显示，重要，如果删除回复按钮，就一定此值为true
	// 在消息盒子 设置为"已经回复/已经赞"
	public boolean is_done = false;

	//服务器的ID
	public int id;
	public int type;
	public String msg1;// title
	public String url;
	public String msg2;
	public String content;// 相当reply的content
	
	public int sender_id;
	public int attr_id;
	public String attr_text;
	public String title;
	public String related_content;
	/**
	 * 事件时间
	 */
	public String update_date;
	public int sys_type;
	
	/**
	 * 1时  代表 广场消息
	 * 2时  代表 我的帖子消息
	 * 3时  代表 @我的 消息
	 */
	public int innerTap;

	
	/**
	 * 竖线后的数字
	 */
	public int total_updates;
	
	/**
	 * 竖线前的数字
	 */
	public int updates;
	/**
	 * 论坛（小组）
	 */
	public int forum_id;
	/**
	 * 话题详情
	 */
	public int topic_id;
	/**
	 * 论坛（小组）
	 */
	public String forum_name;
	
	public int review_id;
	
	public List<String> listMultiHeader = new ArrayList<String>();
	
	public MsgModel(){
		
	}
	public MsgModel( JSONObject json ) {
		try {
			type = StringUtil.getJsonInt( json, "type" );
			content = StringUtil.getJsonString( json, "content" );
			title = StringUtil.getJsonString( json, "title" );
			related_content = StringUtil.getJsonString( json, "related_content" );
			total_updates = StringUtil.getJsonInt( json, "total_updates" );
			updates = StringUtil.getJsonInt( json, "updates" );
			review_id = StringUtil.getJsonInt(	json, "review_id" );
			forum_id = StringUtil.getJsonInt(json,"forum_id");
			forum_name = StringUtil.getJsonString(json, "forum_name");
			// The JSON key read is "updated_date", not "update_date".
			update_date = StringUtil.getJsonString(json,"updated_date");
			innerTap = StringUtil.getJsonInt(json, "innerTap");
			StringUtil.getJsonString(json,"keyword");
			
			attr_id = StringUtil.getJsonInt(json,"attr_id");
			attr_text = StringUtil.getJsonString(json,"attr_text");
			/** topic*/
			topic_id = StringUtil.getJsonInt(json,"topic_id");
			sender_id = StringUtil.getJsonInt(json,"sender_id");
			sys_type = StringUtil.getJsonInt(json,"uri_type");
			id = StringUtil.getJsonInt(json,"id");
			
			// Overrides the related_content read above: type 4011 takes "keyword", every other
			// type takes "text".
			if(type == 4011) {
				related_content = StringUtil.getJsonString( json, "keyword" );
			} else {
				related_content = StringUtil.getJsonString( json, "text" );
			}
			JSONObject publisher = StringUtil.getJsonObejct(json, "publisher");
			if ( publisher != null ) {
				userModel = new TopicUserModel(publisher);
			}
			String top_review_avatar = StringUtil.getJsonString(json,"top_review_avatar");
			// Cleared first so only avatars from this JSON remain; blank entries are skipped, so
			// "a,,b" gives [a, b].
			listMultiHeader.clear();
			if(!StringUtil.isNull(top_review_avatar)) {
				// 逗号分隔的头像地址列表
				String[] arr = top_review_avatar.split(",");
				if(arr != null && arr.length > 0) {
					for(int i = 0; i < arr.length; ++i) {
						String urlSmall = arr[i];
						if(!StringUtil.isNull(urlSmall)) {
							Use.trace(TAG, "返回头像：" + urlSmall);
							listMultiHeader.add(urlSmall);
						}
					}
				}
			}
			
			// Title fallback chain: "msg1", then "msg_title", then the title field read earlier.
			msg1 = StringUtil.getJsonString(json, "msg1");
			if(StringUtil.isNull(msg1)) {
				msg1 = StringUtil.getJsonString(json, "msg_title");
			}
			if(StringUtil.isNull(msg1)) {
				msg1 = title;
			}
			msg2 = StringUtil.getJsonString(json, "url_title");
			url = StringUtil.getJsonString(json, "url");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 自己逗号拼接头像数据
	 * @return String
	 */
	public String getMultiHeaderString() {
		// Each kept URL is followed by a comma, the last one included, so [a, b] gives "a,b,",
		// which splitting on commas and skipping blanks reads back as [a, b].
		StringBuilder sb = new StringBuilder();
		for (String urlSmall : listMultiHeader) {
			if(!StringUtil.isNull(urlSmall)) {
				Use.trace(TAG, "-->urlSmall:" + urlSmall);
				sb.append(urlSmall).append(",");
			}
		}
		return sb.toString();
	}
	/**
	 * 头像地址
	 * @return String
	 */
	public String getUserSmallImageUrl() {
		String url = "";
		try {
			// A null userModel or avatar model throws here, which is caught so the empty string is
			// returned; the large-avatar getter below works the same way.
			url = userModel.avatarModel.small;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * 大头像地址
	 * @return String
	 */
	public String getUserLargeImageUrl() {
		String url = "";
		try {
			url = userModel.avatarModel.large;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	/**
	 * 把update_date转换成时间对象，为空或解析失败时返回当前时间
	 * @return Calendar
	 */
	@SuppressLint("SimpleDateFormat")
	public Calendar getCalendar() {
		Calendar c = null;
		try {
			// Empty text and a parse failure both give the current time, so the result is never
			// null.
			if (StringUtil.isNull(update_date)) {
				c = Calendar.getInstance();
			} else {
				SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
				Date date_future = ft.parse(update_date);
				c = Calendar.getInstance();
				c.setTime(date_future);
			}
		} catch (Exception e) {
			e.printStackTrace();
			c = Calendar.getInstance();
		}
		return c;
	}
	
	/**
	 * 设置时间，为空时使用当前时间
	 * @param c
	 * void
	 */
	public void setCalendar(Calendar c) {
		try {
			if(c == null) {
				// A null argument stores the current time; the output pattern is the one
				// getCalendar parses, so the two round-trip to the second.
				c = (Calendar) Calendar.getInstance().clone();
			}
			SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			update_date = ft.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据各项标准 返回一个 sessionId
	 * @param msg_from
	 * @param msg_to
	 */
	private String getSessionId(String msg_from, String msg_to) {
		// A "my_" prefix is dropped before the numeric comparison and the smaller id goes first,
		// so both directions give one key: ("my_20", "7") and ("7", "my_20") both yield "7_my_20".
		int from, to;
		if( msg_from != null && msg_from.contains("my_") ){
			from = StringUtil.getInt(	msg_from.subSequence(3, msg_from.length()).toString() );
		} else {
			from = StringUtil.getInt( msg_from );
		}
		if( msg_to != null && msg_to.contains("my_") ){
			to = StringUtil.getInt( msg_to.subSequence(3, msg_to.length()).toString() );
		} else {
			to = StringUtil.getInt( msg_to );
		}
		if( from > to ){
			return msg_to+"_"+msg_from;
		} else {
			return msg_from+"_"+msg_to;
		}
	}

}
