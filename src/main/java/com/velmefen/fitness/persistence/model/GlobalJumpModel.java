package com.velmefen.fitness.persistence.model;

import com.velmefen.seeyou.util.Base64Str;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;

/**
 * 全局跳转实体
 * <p> 推送、短信协议字段
 * 
 */
public class GlobalJumpModel {
	private final static String TAG = "GlobalJumpModel";
	/**
	 * 短信原生的消息ID
	 */
	public String messageId;
	/**
	 * 短信原生的用户(from)
	 */
	public String from_id;
	/**
	 * 短信原生的哪一个 my_134 or 1121
	 */
	public String from_name;
	/**
	 * 是否在添加好友→传播到聊天页面
	 */
	public boolean bInAddCircle;
	/**
	 * url协议手动输入增加字段
	 */
	public int send_count_to_server_id = 0;

	/**
	 * 推送mode类型
	 * -1、默认
	 * */
	public int type = -1;
	/**
	 * 推送内部的详情字段
	 * <p>-->消息盒子使用
	 */
	public int id;
	/**
	 * 数据来源
	 */
	public String source = "";
	/**
	 * 是否来自通知栏
	 * true 通知栏
	 * false 消息盒子
	 */
	public boolean bFromNotify = false;
	/**
	 * 是否统计发送数量到服务器
	 */
	public boolean bSendCountToServer = false;
	/**
	 * 背景皮肤的皮肤
	 * type = 33
	 */
	public int skin_id;
	/**
	 * 用户ID
	 * type = 30
	 */
	public int user_id;
	/**
	 * 帖子ID
	 * type=1，
	 */
	public int topic_id;
	/**
	 * 论坛ID
	 * type=2，
	 */
	public int forum_id;
	/**
	 * attr_id : 认为它是ID
	 * <p>type = 1、#topic,参数为topic_id
	 * <p> type = 2、#forum,参数为forum_id
	 * <p> type = 3、4、web jump,参数为url
	 * <p> type = 30、参数为user_id
	 * <p> type = 33、购买背景,参数为skin_id
	 */
	public int attr_id;
	/**
	 * attr_text ＝> 理解为 跳转的URL 或 关键词
	 */
	public String attr_text = "";
	/**
	 * 跳转的网页地址
	 * type = 3、4
	 */
	public String url = "";
	/**
	 * 是否需要传到主界面
	 */
	public boolean bNeedToMainUI = true;
	/*************************************************************************************/
	public GlobalJumpModel(){
		
	}
	public GlobalJumpModel(String uri) {
		try {
			String after_uri = "";
			String after_attr_text = "";
			if(uri != null) {
				// Everything after the first "&url=" becomes after_uri, further '&' pairs
				// included, e.g. "x?push_type=3&url=p?b=1&c=2" leaves uri "x?push_type=3" and
				// after_uri "p?b=1&c=2".
				if(uri.contains("&url=")) {
					int index = uri.indexOf("&url=");
					after_uri = uri.substring(index + 5, uri.length());
					uri = uri.substring(0, index);
					Use.trace("", "after uri string special :" + after_uri);
				}
				
				if(uri.contains("&attr_text=")) {
					int index = uri.indexOf("&attr_text=");
					String temp = uri.substring(index + 11, uri.length());
					if(temp != null && temp.contains("http://")) {// 如果包含http://，也暂时当作url处理
						after_uri = temp;
						uri = uri.substring(0, index);
					}
					Use.trace(TAG, "after uri attr_text string special :" + after_uri);
				}
				
				// Runs after the two cuts above, so a keyword placed after either marker has
				// already gone into after_uri; the tail is Base64-decoded and turned into a String
				// with the platform default charset.
				if(uri.contains("&keyword=")) {
					int index = uri.indexOf("&keyword=");
					String temp = uri.substring(index + 9, uri.length());
					if(temp != null) {
						byte[] decoded = Base64Str.decode(temp.getBytes("utf-8"));
						after_attr_text = new String(decoded);
						uri = uri.substring(0, index);
					}
					Use.trace(TAG, "after uri attr_text string keyword :" + after_attr_text);
				}
			}
			topic_id 	= StringUtil.getInt( StringUtil.getParmValueFromUrl( uri, "topic_id" )    ); 
			forum_id 	= StringUtil.getInt( StringUtil.getParmValueFromUrl( uri, "forum_id" ) );
			type 		= StringUtil.getInt( StringUtil.getParmValueFromUrl( uri, "push_type" )  );
			url 		= StringUtil.getParmValueFromUrl( uri, "url" );
			// A url parameter left in the query wins; the cut tail is only the fallback.
			if(StringUtil.isNull(url)) {
				url = after_uri;
			}
			attr_id 	= StringUtil.getInt( StringUtil.getParmValueFromUrl( uri, "attr_id" ) );
			skin_id 	= StringUtil.getInt( StringUtil.getParmValueFromUrl( uri, "skin_id" ) );
			user_id 	= StringUtil.getInt( StringUtil.getParmValueFromUrl( uri, "user_id" ) );
			id 			= StringUtil.getInt( StringUtil.getParmValueFromUrl( uri, "id" ) );
			/***关键词搜索各种，收藏**/
			if (!StringUtil.isNull(after_attr_text)) {
				// attr_text precedence: the decoded keyword, then an attr_text parameter, then the
				// cut tail.
				attr_text = after_attr_text;
			} else {
				attr_text = StringUtil.getParmValueFromUrl( uri, "attr_text" );
				if(StringUtil.isNull(attr_text)) {
					attr_text = after_uri;
				}
			}
			/********/
			handleFixAttrIdAndAttrText();
			Use.trace(TAG, "type:"+type+"-->attr_id:"+attr_id+"-->attr_text:"+attr_text);
		} catch (Exception e) {
			// Any exception keeps the fields set so far and leaves defaults for the rest.
			e.printStackTrace();
		}
	}

	/**
	 * 用attr_id、attr_text补全对应类型的字段
	 */
	public void handleFixAttrIdAndAttrText() {
		// Called last in the string constructor, so it only fills fields parsing left at zero or
		// below, or an empty url. Types 1, 2, 30 and 33 replace such an id with attr_id; 3 and 4
		// give an empty url the attr_text. E.g. type 2, forum_id 0, attr_id 57 gives forum_id 57;
		// other types change nothing.
		switch (type) {
		case 1://話題
			if (topic_id <= 0) {
				topic_id = attr_id;
			}
			break;
		case 2://論壇
			if (forum_id <= 0) {
				forum_id = attr_id;
			}
			break;
		case 3://跳轉URL
		case 4:
			if (StringUtil.isNull(url)) {
				url = attr_text;
			}
			break;
		case 30:
			if (user_id <= 0) {
				user_id = attr_id;
			}
			break;
		case 33://購買背景
			if (skin_id <= 0) {
				skin_id = attr_id;
			}
			break;
		default:
			break;
		}
	}
}
