/*
 * Builds and sends the community module's network requests: topic and forum lists, topic replies,
 * circles, favorites, reports, rankings, searches and posts. Each public method packs its inputs
 * in one of several ways and passes them, with an endpoint constant, to an HttpBase verb helper
 * (httpGet, httpPost, httpPut, httpDelete, httpDeleteCircle or httpPostHeader). The inputs go in
 * as a TreeMap run through getParams, a hand-built query string, a JSON body, or a comma-joined id
 * list. The class declares no fields, so calls share no state here. Many methods catch any
 * exception and return a new empty HttpResult, while others let exceptions reach the caller.
 */
package com.velmefen.seeyou.ui.activity.community.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.community.mytopic.collect.CollectDynamicModel;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpBase;
import com.velmefen.seeyou.util.http.HttpResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends HttpBase so that every request reuses its inherited verb helpers and getParams; a
 * method's only extra inputs are its arguments, values read through UtilSaver, and the clock.
 */
public class CommunityHttpHelper extends HttpBase {

	/**
	 * 获取板块详情
	 */
	public HttpResult getBlockDetail(Context context, int forum_id) {
		// A TreeMap keeps its keys sorted, so getParams receives the parameters in alphabetical
		// key order whatever order they are put in; every map-based method below relies on the
		// same pattern.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("forum_id", forum_id + "");
		return httpGet(context, CommunityHttpConfigures.METHOD_COMMUNITY_BLOCK_DETAIL, getParams(map));
	}

	/**
	 * 获取板块详情,获取board的详细讯息,帖子数,关注数
	 */
	public HttpResult getBolckInfoById(Context context, int forum_id, boolean bFromHome) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("forum_id", forum_id + "");
		map.put("is_checkin", forum_id + "");
		map.put("is_joined", forum_id + "");

		// Only home-screen callers add mode (the value UtilSaver.getUserIdentify reads through the
		// application context) and source=home; other callers send just the three forum fields.
		if (bFromHome) {
			map.put("mode", UtilSaver.getUserIdentify(context.getApplicationContext()) + "");
			map.put("source", "home");
		}

		return httpGet(context.getApplicationContext(), CommunityHttpConfigures.METHOD_GET_COMMUNITY_BLOCK_INFO_NEW, getParams(map));
	}

	/**
	 * 获取板块下其中一组帖子列表
	 */
	public HttpResult getTopicListById(Context context, String id, String order_by, String filter_by, int pagecount, String last, int newest_topic_id) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		// order_by and filter_by are left out entirely when null or empty rather than sent blank,
		// while forum_id, size, last and priorityid are always put; String.valueOf turns a null id
		// into the text "null".
		if (!TextUtils.isEmpty(order_by)) {
			map.put("order_by", order_by);
		}
		if (!TextUtils.isEmpty(filter_by)) {
			map.put("filter_by", filter_by);
		}
		map.put("forum_id", String.valueOf(id));
		map.put("size", String.valueOf(pagecount));
		map.put("last", last);
		map.put("priorityid", newest_topic_id + "");
		return httpGet(context, CommunityHttpConfigures.METHOD_GET_COMMUNITY_TOPIC_LIST_NEW, getParams(map));
	}

	/**
	 * 获取板块下其中一组帖子列表（瀑布流）
	 */
	public HttpResult getTopicListWaterFallById(Context context, String id, String order_by, String filter_by, int pagecount, String last, int newest_topic_id) {
		// Same parameter set as getTopicListById; only the endpoint constant differs, selecting
		// the waterfall list.
		TreeMap<String, String> map = new TreeMap<String, String>();
		if (!TextUtils.isEmpty(order_by)) {
			map.put("order_by", order_by);
		}
		if (!TextUtils.isEmpty(filter_by)) {
			map.put("filter_by", filter_by);
		}
		map.put("forum_id", String.valueOf(id));
		map.put("size", String.valueOf(pagecount));
		map.put("last", last);
		map.put("priorityid", newest_topic_id + "");
		return httpGet(context, CommunityHttpConfigures.METHOD_GET_COMMUNITY_TOPIC_LIST_NEW_WATER_FALL, getParams(map));
	}

	/**
	 * 获取板块下按照标签查找的帖子列表
	 */
	public HttpResult getTopicListByMarkId(Context context, int forum_id, int mark_id, int pagecount, String last, String filter_by, String order_by) {
		// The mark id goes out under the key tag_id; filter_by and order_by stay optional, as in
		// the forum topic list.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("forum_id", forum_id + "");
		map.put("tag_id", mark_id + "");
		map.put("size", String.valueOf(pagecount));
		map.put("last", last);
		if (!TextUtils.isEmpty(filter_by)) {
			map.put("filter_by", filter_by);
		}
		if (!TextUtils.isEmpty(order_by)) {
			map.put("order_by", order_by);
		}
		return httpGet(context, CommunityHttpConfigures.METHOD_GET_COMMUNITY_TOPIC_MARK_LIST, getParams(map));
	}

	/**
	 * 获取板块下按照标签查找的帖子列表（瀑布流）
	 */
	public HttpResult getTopicListWaterFallByMarkId(Context context, int forum_id, int mark_id, int pagecount, String last, String filter_by, String order_by) {
		// Waterfall counterpart of getTopicListByMarkId, with identical parameters and a different
		// endpoint.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("forum_id", forum_id + "");
		map.put("tag_id", mark_id + "");
		map.put("size", String.valueOf(pagecount));
		map.put("last", last);
		if (!TextUtils.isEmpty(filter_by)) {
			map.put("filter_by", filter_by);
		}
		if (!TextUtils.isEmpty(order_by)) {
			map.put("order_by", order_by);
		}
		return httpGet(context, CommunityHttpConfigures.METHOD_GET_COMMUNITY_TOPIC_MARK_LIST_WATER_FALL, getParams(map));
	}

	/**
	 * 获取某个圈子分类信息
	 */
	public HttpResult getCircle(Context context, int category_id) {
		// Builds the query text by hand instead of going through getParams; for example,
		// category_id 7 gives "category_id=7".
		String params = "category_id=" + category_id;
		return httpGet(context, CommunityHttpConfigures.METHOD_GET_CIRCLE_DETAIL, params);
	}

	/**
	 * 获取圈子分类信息
	 */
	public HttpResult getAllCircleCategory(Context context) {
		return httpGet(context, CommunityHttpConfigures.METHOD_GET_CIRCLE_CATEGORY, null);
	}

	/**
	 * 批量删除圈子,ID以逗号拼接,格式为1,2,3,4
	 */
	public HttpResult delCircle(Context context, String... id) {
		HttpResult result = null;
		try {
			// Joins the ids with commas and adds no trailing separator, so ("1","2","3") gives
			// "1,2,3"; with no arguments ids stays "". The same loop appears in addCircle,
			// favTopic, cancelFavTopic and deleteTopics.
			String ids = "";
			for (int i = 0; i < id.length; i++) {
				ids += id[i];
				if (i < id.length - 1) {
					ids += ",";
				}
			}
			// Removal sends the joined ids through httpDeleteCircle to
			// METHOD_COMMUNITY_ADD_CIRCLE, not to the _NEW constant that addCircle posts to.
			result = httpDeleteCircle(context, CommunityHttpConfigures.METHOD_COMMUNITY_ADD_CIRCLE, ids);
		} catch (Exception e) {
			e.printStackTrace();
			return new HttpResult();
		}
		return result;
	}

	/**
	 * 批量添加圈子,ID以逗号拼接,格式为1,2,3,4
	 */
	public HttpResult addCircle(Context context, String... id) {
		HttpResult result = null;
		try {
			String ids = "";
			for (int i = 0; i < id.length; i++) {
				ids += id[i];
				if (i < id.length - 1) {
					ids += ",";
				}
			}
			// The ids travel as a single form pair named ids, using the httpPost overload that
			// takes name-value pairs instead of a string body.
			List<BasicNameValuePair> bundle = new ArrayList<BasicNameValuePair>();
			bundle.add(new BasicNameValuePair("ids", ids));
			result = httpPost(context, CommunityHttpConfigures.METHOD_COMMUNITY_ADD_CIRCLE_NEW, bundle);
		} catch (Exception e) {
			e.printStackTrace();
			return new HttpResult();
		}
		return result;
	}

	/**
	 * 获取专柜首页详情
	 */
	public HttpResult getHome(Context context) {
		HttpResult result = null;
		try {
			TreeMap<String, String> map = new TreeMap<String, String>();
			// Adds the current time in milliseconds, so no two home requests carry the same
			// parameter set.
			map.put("timestamp", System.currentTimeMillis() + "");
			int mode = UtilSaver.getUserIdentify(context);
			map.put("mode", mode + "");
			// The identity mode decides the date field. Mode 3 sends getBabyoutDateString's value,
			// and mode 1 sends getPregnancyYuchanTimeString's value only when StringUtil.isNull is
			// false for it. Any other mode sends no date.
			if (mode == 3) {
				map.put("date", UtilSaver.getBabyoutDateString(context));
			} else if (mode == 1) {
				String calendarYuchan = UtilSaver.getPregnancyYuchanTimeString(context);
				if (!StringUtil.isNull(calendarYuchan)) {
					map.put("date", calendarYuchan);
				}
			}
			result = httpGet(context, CommunityHttpConfigures.METHOD_COMMUNITY_HOME, getParams(map));
		} catch (Exception e) {
			e.printStackTrace();
			return new HttpResult();
		}
		return result;
	}

	/**
	 * 板块的签到接口
	 */
	public HttpResult postCheckin(Context ctx, int forumId) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		// The forum id is sent twice: in the query string appended to the endpoint, and as the
		// check parameter passed through getParams.
		map.put("check", String.valueOf(forumId));
		return httpPost(ctx, CommunityHttpConfigures.METHOD_COMMUNITY_CHECKIN + "?forum_id=" + forumId, getParams(map));
	}

	/**
	 * 点击事件的统计
	 */
	public String clickStatistics(Context context, int type, int position, int id) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("type", String.valueOf(type));
		map.put("position", String.valueOf(position));
		map.put("dy_id", String.valueOf(id));
		// Returns only the response text of the HttpResult. This method has no catch, so an
		// exception from httpGet reaches the caller.
		return httpGet(context, CommunityHttpConfigures.METHOD_CLICK_STATISTICS, getParams(map)).response;

	}

	public HttpResult loadStatistics(Context mActitity, int id) {
		HttpResult result = null;
		try {
			// Posts {"id": id} as a JSON body through the application context; a JSONException or
			// any other failure yields an empty HttpResult.
			JSONObject obj = new JSONObject();
			obj.put("id", id);
			result = httpPost(mActitity.getApplicationContext(), HttpConfigures.METHOD_FIND_STATISTICS, obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return new HttpResult();
		}
		return result;
	}

	public String clickAiTAo(Context context, String id) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		// Like clickStatistics, this returns just the response string, here for a single aitao_id
		// parameter, and has no exception handling.
		map.put("aitao_id", id);
		return httpGet(context, CommunityHttpConfigures.METHOD_CLICK_AITAO, getParams(map)).response;
	}

	/**
	 * 获取圈子精华帖子
	 */
	public HttpResult getEliteReviewTopics(Context context, String forumId) {
		HttpResult result = null;
		try {
			TreeMap<String, String> map = new TreeMap<String, String>();
			// forumId is already a String, and String.valueOf turns a null id into the text "null"
			// instead of throwing.
			map.put("forum_id", String.valueOf(forumId));
			result = httpGet(context, CommunityHttpConfigures.METHOD_COMMUNITY_ELITE_TOPICS, getParams(map));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}

	/**
	 * 获取精华点评下的回复
	 */
	public HttpResult getEliteReviewTopicsReply(Context context, int topic_id, int forum_id, int size, int last) {
		HttpResult result = null;
		try {
			TreeMap<String, String> map = new TreeMap<String, String>();
			// All four values are always sent; unlike getTopicReplysById, last is included even
			// when it is 0.
			map.put("topic_id", String.valueOf(topic_id));
			map.put("forum_id", String.valueOf(forum_id));
			map.put("size", String.valueOf(size));
			map.put("last", String.valueOf(last));
			result = httpGet(context, CommunityHttpConfigures.METHOD_COMMUNITY_ELITE_REVIEW, getParams(map));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}

	/**
	 * 提交编辑精华点评帖子内容
	 */
	public HttpResult commitEliteReviewTopics(Context context, int result, int forum_id, int topic_id, int tag_id) {
		HttpResult httpResult = null;
		try {
			JSONObject obj = new JSONObject();
			// The inner catch lets a JSONException fall through, so the body is still posted with
			// whatever keys were set before the failure. It goes by POST to the same elite-topics
			// endpoint that getEliteReviewTopics reads by GET.
			try {
				obj.put("result", result);
				obj.put("forum_id", forum_id);
				obj.put("topic_id", topic_id);
				obj.put("tag_id", tag_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			httpResult = httpPost(context, CommunityHttpConfigures.METHOD_COMMUNITY_ELITE_TOPICS, obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
			httpResult = new HttpResult();
		}
		return httpResult;
	}

	/**
	 * 获取主题推送屏蔽列表
	 */
	public HttpResult getTopicPushBlackList(Context context) {
		// The map stays empty. The block list is read with GET from the push-info endpoint, the
		// same one closeTopicPush posts to and openTopicPush deletes from.
		TreeMap<String, String> map = new TreeMap<String, String>();
		return httpGet(context, CommunityHttpConfigures.METHOD_COMMUNITY_TOPIC_PUSH_INFO, getParams(map));
	}

	/**
	 * 屏蔽主题推送通知
	 */
	public HttpResult closeTopicPush(Context context, int forum_id, int topic_id) {
		HttpResult result = null;
		try {
			// Blocking posts both the forum and topic ids as JSON, while unblocking in
			// openTopicPush sends only topic_id as a parameter with DELETE.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("forum_id", forum_id);
			jsonObject.put("topic_id", topic_id);
			result = httpPost(context, CommunityHttpConfigures.METHOD_COMMUNITY_TOPIC_PUSH_INFO, jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}

	/**
	 * 解除屏蔽，重新接收主题推送，
	 */
	public HttpResult openTopicPush(Context context, int topic_id) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("topic_id", topic_id + "");
		return httpDelete(context, CommunityHttpConfigures.METHOD_COMMUNITY_TOPIC_PUSH_INFO, getParams(map));
	}

	/**
	 * 获取帖子的内容，评论
	 */
	public HttpResult getTopicDetailById(Context context, int topic_id, boolean bFromHome, String keyword) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("topic_id", topic_id + "");
		// q is added only for a non-empty keyword. Home callers add mode from UtilSaver.getUserId,
		// not from getUserIdentify as in getBolckInfoById, plus source=home.
		if (!StringUtil.isNull(keyword)) {
			map.put("q", keyword + "");
		}
		if (bFromHome) {
			map.put("mode", UtilSaver.getUserId(context) + "");
			map.put("source", "home");
		}
		return httpGet(context, CommunityHttpConfigures.METHOD_COMMUNITY_TOPICS_DETAIL, getParams(map));
	}

	/**
	 * 获取帖子的评论列表
	 * 
	 * @param order_by
	 *            排序方式
	 */
	public HttpResult getTopicReplysById(Context context, int topic_id, int pagecount, int lastId, String filter_by, String order_by) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("size", String.valueOf(pagecount));
		// last is omitted when lastId is 0 or negative, which is how the first page is requested.
		// topic_id goes into both the path and the parameters; for example, topic 42 gives a path
		// ending in 42/reviews.
		if (lastId > 0) {
			map.put("last", String.valueOf(lastId));
		}
		if (!TextUtils.isEmpty(filter_by)) {
			map.put("filter_by", filter_by);
		}
		if (!TextUtils.isEmpty(order_by)) {
			map.put("order_by", order_by);
		}
		map.put("topic_id", topic_id + "");
		return httpGet(context, CommunityHttpConfigures.METHOD_COMMUNITY_TOPICS_COMMENT_LIST + topic_id + "/reviews", getParams(map));
	}

	/**
	 * 定位到某一条评论
	 */
	public HttpResult getTopicReplysByIdGoto(Context context, String id, int pagecount, int mReviewid, int floorNo) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("size", String.valueOf(pagecount));
		// goto and floor_no are each sent only when positive; when both are 0, only size is sent.
		if (mReviewid > 0) {
			map.put("goto", String.valueOf(mReviewid));
		}
		if (floorNo > 0) {
			map.put("floor_no", String.valueOf(floorNo));
		}
		// The path is METHOD_COMMUNITY_TOPICS + "/" + id + "/reviews", the same reviews path the
		// up and down paging methods use.
		return httpGet(context, CommunityHttpConfigures.METHOD_COMMUNITY_TOPICS + "/" + id + "/reviews", getParams(map));
	}

	/**
	 * 向上翻页
	 */
	public HttpResult getTopicReplysByIdGotoUp(Context context, String id, int pagecount, int mReviewid) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("size", String.valueOf(pagecount));
		// String.valueOf of an int is never empty, so last is sent on every call, 0 included;
		// load_direction prev requests the page before mReviewid.
		if (!TextUtils.isEmpty(String.valueOf(mReviewid))) {
			map.put("last", mReviewid + "");
		}
		map.put("load_direction", "prev");
		return httpGet(context, CommunityHttpConfigures.METHOD_COMMUNITY_TOPICS + "/" + id + "/reviews", getParams(map));
	}

	/**
	 * 向下翻页
	 */
	public HttpResult getTopicReplysByIdGotoDown(Context context, String id, int pagecount, int mReviewid) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("size", String.valueOf(pagecount));
		if (!TextUtils.isEmpty(String.valueOf(mReviewid))) {
			map.put("last", mReviewid + "");
		}
		// Identical to getTopicReplysByIdGotoUp except that load_direction is next.
		map.put("load_direction", "next");
		return httpGet(context, CommunityHttpConfigures.METHOD_COMMUNITY_TOPICS + "/" + id + "/reviews", getParams(map));
	}

	/**
	 * 评论或者回复某条或者某人
	 */
	public HttpResult replay2TopicId(Context context, String verify, int topic_id, String content, int referenced_id, String image, int upload_img_platform) {
		JSONObject obj = new JSONObject();
		try {
			// image is added only when non-empty. A JSONException is printed and the partially
			// built body is still posted.
			obj.put("content", content);
			if (!TextUtils.isEmpty(image)) {
				obj.put("image", image);
			}
			obj.put("referenced_id", referenced_id);
			obj.put("upload_img_platform", upload_img_platform);
			obj.put("verify", verify);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = topic_id + "";
		// StringUtil.getVerifyKeyTwo computes the query-string sign from content and image, even
		// when image is empty and left out of the body. Topic 42, for example, gives a path ending
		// in 42/reviews?sign=....
		params += "/reviews?sign=" + StringUtil.getVerifyKeyTwo(content, image);
		return httpPost(context, CommunityHttpConfigures.METHOD_COMMUNITY_TOPICS_REPLAY + params, obj.toString());

	}

	public HttpResult uploadTopic(Activity context, String verify, int forum_id, int tag_id, String title, String content, boolean is_share_mood, List<String> mPictureFilePaths, int upload_img_platform) {
		HttpResult result = null;
		JSONArray thumbnails = null;

		try {
			// getJsonArray turns the picture paths into a JSONArray, and images is added only when
			// that array is non-null and non-empty.
			thumbnails = getJsonArray(mPictureFilePaths);
			JSONObject obj = new JSONObject();
			obj.put("title", title);
			obj.put("content", content);
			obj.put("upload_img_platform", upload_img_platform);
			// The boolean is sent as 1 or 0; tag_id is added as text, and only when positive.
			obj.put("is_share_mood", is_share_mood ? 1 : 0);
			obj.put("verify", verify);

			// 带上图片
			if (thumbnails != null && thumbnails.length() > 0) {
				obj.put("images", thumbnails);
			}
			if (tag_id > 0) {
				obj.put("tag_id", tag_id + "");
			}

			String params = forum_id + "";
			// The sign covers only the title, with an empty second argument. The forum id starts
			// the path, so forum 3 gives 3/topics?sign=....
			params += "/topics?sign=" + StringUtil.getVerifyKeyTwo(title, "");

			result = httpPost(context.getApplicationContext(), CommunityHttpConfigures.METHOD_COMMUNITY_PUBLISH + params, obj.toString());

		} catch (Exception e) {
			// Unlike most methods here, a failure returns the still-null result rather than an
			// empty HttpResult, so callers must check for null.
			e.printStackTrace();
			return result;
		}
		return result;
	}

	public HttpResult postZan(Context context, int topicId) {
		// The like is sent with the topic id in the query string and an empty body.
		String strUrl = CommunityHttpConfigures.METHOD_GET_COMMUNITY_TOPIC_LIST_ZAN + "?topic_id=" + topicId;
		return httpPost(context, strUrl, "");
	}
	
	public HttpResult favTopic(Context context, String... id) {

		String ids = "";
		for (int i = 0; i < id.length; i++) {
			ids += id[i];
			if (i < id.length - 1) {
				ids += ",";
			}
		}
		// Adding favorites uses PUT and passes the joined ids as the payload.
		return httpPut(context, CommunityHttpConfigures.METHOD_COMMUNITY_TOPICS_FAV, ids);
	}

	/**
	 * 批量取消收藏
	 */
	public HttpResult cancelFavTopic(Context context, String... id) {

		String ids = "";
		for (int i = 0; i < id.length; i++) {
			ids += id[i];
			if (i < id.length - 1) {
				ids += ",";
			}
		}
		// Cancelling puts the ids in the query string, for example ?id=1,2, and passes an empty
		// payload with DELETE.
		return httpDelete(context, CommunityHttpConfigures.METHOD_COMMUNITY_TOPICS_FAV + "?id=" + ids, "");
	}

	/**
	 * 删除帖子
	 */
	public HttpResult deleteTopics(Context context, int type, String... id) {

		String ids = "";
		for (int i = 0; i < id.length; i++) {
			ids += id[i];
			if (i < id.length - 1) {
				ids += ",";
			}
		}
		
		// Deleting uses the same favorites endpoint with DELETE, but sends id and type through
		// getParams; StringUtil.getString converts the int type.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("id", ids);
		map.put("type", StringUtil.getString(type));

		return httpDelete(context, CommunityHttpConfigures.METHOD_COMMUNITY_TOPICS_FAV, getParams(map));

	}

	/**
	 * 举报评论，提交该评论的id即可
	 */
	public HttpResult reportTopicOrComment(Context context, String id, String type, int reasonId) {
		JSONObject obj = new JSONObject();
		try {
			// post_id is added only when non-empty, and user_id only when UtilSaver returns 0 or
			// more. Exceptions are dropped without logging, and the body is posted with whatever
			// keys were set.
			if (!TextUtils.isEmpty(id)) {
				obj.put("post_id", id);
			}
			obj.put("type", type);
			obj.put("reasonid", reasonId);
			int userId = UtilSaver.getUserId(context.getApplicationContext());
			if (userId >= 0) {
				obj.put("user_id", userId);
			}
		} catch (Exception e) {
		}
		return httpPost(context, CommunityHttpConfigures.METHOD_POST_REPORT, obj.toString());
	}

	/**
	 * 获取某个板块的排行榜列表
	 */
	public HttpResult getRankListByFormIdNStartFrom(Context ctx, int forumId, int startFrom) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("forum_id", String.valueOf(forumId));
		// startFrom is sent as the last cursor for paging through the forum ranking.
		map.put("last", String.valueOf(startFrom));
		map.put("size", String.valueOf(20)); // 一页以最大个数20数据为准
		return httpGet(ctx, CommunityHttpConfigures.METHOD_COMMUNITY_RANK, getParams(map));
	}

	/**
	 * 进入达人详情页面
	 */
	public HttpResult getRankExpertDetail(Context ctx, int userId, int forumId, int size, String last) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("user_id", String.valueOf(userId));
		map.put("forum_id", String.valueOf(forumId));
		// last is passed through as the caller's string, unlike the int cursors used elsewhere.
		map.put("last", last);
		map.put("size", String.valueOf(size));
		return httpGet(ctx, CommunityHttpConfigures.METHOD_COMMUNITY_RANK_EXPERT_DETAIL, getParams(map));
	}

	/**
	 * 专柜台台圈排序上传
	 */
	public HttpResult postSyncTataQuanSort(Context ctx, JSONArray obj) {
		HttpResult result = new HttpResult();
		try {
			// A null array becomes an empty body. Because result starts as a new HttpResult, a
			// failure still returns a result object.
			result = httpPost(ctx, HttpConfigures.METHOD_COMMUNITY_SORT_UPLOAD, obj == null ? "" : obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 添加、关注某个用户
	 */
	public HttpResult getAddFriendFollow(Context mContext, int fuid, int fromId) {
		// The same "fuid:fromId" text is signed and posted as the body; for example, 12 and 5 give
		// "12:5", with the sign in the query string.
		String key = StringUtil.getVerifyKey(fuid + ":" + fromId);
		return httpPost(mContext, HttpConfigures.METHOD_ADD_FRIEND + "?sign=" + key, fuid + ":" + fromId);

	}

	/**
	 * 获取我的收藏
	 */
	public HttpResult getMyCollect(Context ctx, String lasttip, String lastf, String lastd) {
		HttpResult result = null;
		try {
			TreeMap<String, String> map = new TreeMap<String, String>();
			// Each cursor is concatenated with "", which turns a null argument into the text
			// "null".
			map.put("lasttip", lasttip + "");
			map.put("lastf", lastf + "");
			map.put("lastd", lastd + "");
			result = httpGet(ctx, HttpConfigures.METHOD_MY_COLLECT, getParams(map));
		} catch (Exception e) {
			e.printStackTrace();
			return new HttpResult();
		}
		return result;
	}

	/**
	 * 删除我的收藏
	 */
	public HttpResult deleteMyCollect(Context context, List<CollectDynamicModel> listDatas) {
		HttpResult result = null;
		try {
			// A null list returns an empty HttpResult without sending anything, while an empty
			// list still sends fuids as "".
			if (listDatas == null) {
				return new HttpResult();
			}
			StringBuilder stringBuilder = new StringBuilder();
			for (CollectDynamicModel model : listDatas) {
				// Each entry becomes type:cid followed by a comma, so the string ends with a
				// comma; two entries give, for example, "1:10,2:20,".
				stringBuilder.append(model.type).append(":").append(model.cid).append(",");
			}
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("fuids", stringBuilder.toString() + "");
			result = httpDelete(context, HttpConfigures.METHOD_MY_COLLECT, getParams(map));
		} catch (Exception e) {
			e.printStackTrace();
			return new HttpResult();
		}
		return result;
	}

	/**
	 * 获取我发布的帖子
	 */
	public HttpResult getPublishTopics(Context context, int pagecount, String lastId, int type) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("size", String.valueOf(pagecount));
		map.put("type", String.valueOf(type));
		// last is added only when non-empty, and a fresh millisecond timestamp is added on every
		// call.
		if (!TextUtils.isEmpty(lastId)) {
			map.put("last", lastId);
		}
		map.put("timestamp", System.currentTimeMillis() + "");
		return httpGet(context, HttpConfigures.METHOD_COMMUNITY_TOPICS_PUBLISH, getParams(map));
	}

	/**
	 * 获取我的回复的帖子
	 */
	public HttpResult getMyReplyTopics(Context context, int pagecount, int lastId) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("size", String.valueOf(pagecount));
		// last is omitted for values of 0 or below, which requests the first page.
		if (lastId > 0) {
			map.put("last", String.valueOf(lastId));
		}
		return httpGet(context, HttpConfigures.METHOD_COMMUNITY_TOPICS_MY_REPLY, getParams(map));
	}

	/**
	 * 专题列表-专题内容
	 */
	public HttpResult loadSpecialTopicData(Context context, int specialid, int catid, int ordianl, String strPublishedDate) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("specialid", specialid + "");
		map.put("catid", catid + "");
		// ordianl is sent only when positive, and the published date goes under the key Last_time
		// only when StringUtil.isNull is false for it.
		if (ordianl > 0) {
			map.put("ordianl", ordianl + "");
		}
		if (!StringUtil.isNull(strPublishedDate)) {
			map.put("Last_time", strPublishedDate);
		}
		return httpGet(context, HttpConfigures.METHOD_SPECIAL_LIST, getParams(map));
	}

	/**
	 * 圈子检索
	 */
	public HttpResult searchCircle(Context context, String keyword) {
		HttpResult result = null;
		try {
			JSONObject obj = new JSONObject();
			try {
				// With an empty keyword the body is "{}", and the search is posted anyway.
				if (!TextUtils.isEmpty(keyword)) {
					obj.put("name", keyword);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = httpPost(context, HttpConfigures.METHOD_COMMUNITY_CIRCLE_SEARCH, obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return new HttpResult();
		}
		return result;
	}

	/**
	 * 综合检索模块的搜索
	 */
	public HttpResult searchOverall(Context context, String keyword, int last, int size, int forumid) {
		HttpResult result = null;
		try {
			// As in searchCircle, keyword is left out of the body when empty, so the body becomes
			// "{}".
			JSONObject obj = new JSONObject();
			try {
				if (!TextUtils.isEmpty(keyword)) {
					obj.put("keyword", keyword);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Paging and the circle (forum_id, above 0 only) go in the query string while the
			// keyword goes in the JSON body.
			String params = "?last=" + last + "&size=" + size + (forumid > 0 ? "&forum_id=" + forumid : "");
			result = httpPost(context, HttpConfigures.METHOD_COMMUNITY_TOPICS_SEARCH + params, obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return new HttpResult();
		}
		return result;
	}

	/**
	 * 申请发布说说【调用】
	 */
	public HttpResult postShareMyTalkTips(Context mContext, String httpToken, int type, String content, String images, String words, int original_id, String tip_url, String verify_original) {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			// type, content, verify, original_id and tip_url are always set; images, words and
			// verify_original are added only when StringUtil.isNull is false. The httpToken
			// argument is what goes under verify.
			obj.put("type", type);
			obj.put("content", content);
			if (!StringUtil.isNull(images)) {
				obj.put("images", images);
			}
			if (!StringUtil.isNull(words)) {
				obj.put("words", words);
			}
			obj.put("verify", httpToken);
			obj.put("original_id", original_id);
			obj.put("tip_url", tip_url);
			if (!StringUtil.isNull(verify_original)) {
				obj.put("verify_original", verify_original);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// postShareMyTalkTips, postShareMyTalk and postShareTool all post to
		// METHOD_PUBLISH_SHUOSHUO through httpPostHeader, with a query-string sign computed from
		// content and images.
		return httpPostHeader(mContext, HttpConfigures.METHOD_PUBLISH_SHUOSHUO + "?sign=" + StringUtil.getVerifyKeyTwo(content, images), obj == null ? "" : obj.toString());
	}

	/**
	 * 发布说说（分享我的故事）【调用】
	 */
	public HttpResult postShareMyTalk(Context mContext, String httpToken, String original_id, String content, String images, String words, String verify, String name, String strBelongBlockId, int type) {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("content", content);
			if (!StringUtil.isNull(images)) {
				obj.put("images", images);
			}
			if (!StringUtil.isNull(words)) {
				obj.put("words", words);
			}
			obj.put("verify", httpToken);
			// Here the verify argument is stored as verify_original, and httpToken is stored as
			// verify.
			if (!StringUtil.isNull(verify)) {
				obj.put("verify_original", verify);
			}
			if (!StringUtil.isNull(name)) {
				obj.put("publisher", name);
			}
			// Integer.parseInt throws NumberFormatException, which the JSONException catch does
			// not handle, so a non-numeric strBelongBlockId or original_id reaches the caller and
			// no request is sent.
			obj.put("forum_id", Integer.parseInt(strBelongBlockId));
			obj.put("original_id", Integer.parseInt(original_id));
			obj.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpPostHeader(mContext, HttpConfigures.METHOD_PUBLISH_SHUOSHUO + "?sign=" + StringUtil.getVerifyKeyTwo(content, images), obj == null ? "" : obj.toString());
	}

	/**
	 * 申请发布说说（分享我的故事）【工具】
	 */
	public HttpResult postShareTool(Context mContext, String httpToken, String content, String images, String words, String verify, String name, String url, int type) {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("content", content);
			if (!StringUtil.isNull(images)) {
				obj.put("images", images);
			}
			if (!StringUtil.isNull(words)) {
				obj.put("words", words);
			}
			obj.put("verify", httpToken);
			if (!StringUtil.isNull(verify)) {
				obj.put("verify_original", verify);
			}
			if (!StringUtil.isNull(name)) {
				obj.put("publisher", name);
			}
			// This tool variant carries tool_url in place of the forum and original ids that
			// postShareMyTalk sends.
			obj.put("tool_url", url);
			obj.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpPostHeader(mContext, HttpConfigures.METHOD_PUBLISH_SHUOSHUO + "?sign=" + StringUtil.getVerifyKeyTwo(content, images), obj == null ? "" : obj.toString());
	}

	/**
	 * 滚动banner的位置统计
	 */
	public HttpResult scrollPositionStatistics(Context mContext, int position, int id) {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			// The banner id and its scroll position are posted as JSON through httpPostHeader.
			obj.put("banner_id", id);
			obj.put("position", position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpPostHeader(mContext, HttpConfigures.METHOD_TATA_BANNER_POSITION, obj == null ? "" : obj.toString());
	}
}
