/*
 * Builds the push statistics and activity-log requests and hands each one to the inherited
 * httpPost together with the caller's context. Arrival and click counts share one JSON body and
 * differ only in the endpoint they post to.
 */
package com.velmefen.seeyou.util.http;

import android.content.Context;

import com.velmefen.seeyou.util.HttpConfigures;

import org.json.JSONObject;

/**
 * 统计上报：推送到达、推送点击、行为日志
 */
public class UtilsHttpHelper extends HttpBase {

	public HttpResult postMsgArrivedCount(Context context, int pushType, int topic_id, int forum_id, String data_type, String dataRet) {
		return postMsgCount(context, HttpConfigures.METHOD_MSG_ARRIVED_COUNT, pushType, topic_id, forum_id, data_type, dataRet);
	}

	public HttpResult postMsgItemClickCount(Context context, int pushType, int topic_id, int forum_id, String data_type, String dataRet) {
		return postMsgCount(context, HttpConfigures.METHOD_MSG_CLICK_COUNT, pushType, topic_id, forum_id, data_type, dataRet);
	}

	/**
	 * Any exception thrown while building or posting the body ends in a new empty HttpResult, so
	 * callers get a result object instead of an exception.
	 */
	private HttpResult postMsgCount(Context context, String url, int pushType, int topic_id, int forum_id, String data_type, String dataRet) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("push_type", pushType);
			obj.put("topic_id", topic_id);
			obj.put("forum_id", forum_id);
			obj.put("data_type", data_type);
			obj.put("data", dataRet);
			return httpPost(context, url, obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new HttpResult();
	}

	/**
	 * 上传行为日志：content 为 json 文本，提交到 server（path 为其路径部分）
	 */
	public HttpResult postXiuHttpDatasActivityLogs(String server, String path, String content, Context context) {
		// Appends path only when server does not already end with it: server "x/log" with path
		// "/log" stays "x/log", while server "x" becomes "x/log".
		String url = server.endsWith(path) ? server : server + path;
		return httpPost(context, url, content);
	}
}
