/*
 * Sends push-notification statistics to the server without blocking the caller. Each public method
 * queues one background network task through ThreadUtil. That task posts the push type, topic,
 * forum and data fields through UtilsHttpHelper and only logs whether the post succeeded. The
 * click and arrival paths differ only in which helper method they call.
 */
package com.velmefen.seeyou.util_seeyou;

import android.content.Context;

import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.http.UtilsHttpHelper;

public class NotifyStatisticsController {

	/**
	 * Created on the first getInstance call and reused afterwards; the class keeps no per-call
	 * state besides the log tag.
	 */
	private static NotifyStatisticsController mInstance;
	private String TAG = NotifyStatisticsController.class.getSimpleName();

	public static NotifyStatisticsController getInstance() {

		if (mInstance == null) {
			mInstance = new NotifyStatisticsController();
		}

		return mInstance;
	}

	/**
	 * 统计点击
	 * 
	 * @param context
	 * @param pushType
	 * @param topic_id
	 * @param forum_id
	 * @param data_type
	 * @param dataRet
	 */
	public void handleCountPushClick(final Context context,
			final int pushType, final int topic_id, final int forum_id, final String data_type, final String dataRet) {
		// The try only guards queuing the task; the HTTP call itself runs later inside onExcute on
		// the background thread.
		try {
			ThreadUtil
			.addTaskForBacgroundNetwork(context, new ThreadUtil.ITasker() {
				@Override
				public Object onExcute() {
					// A new helper is built per request; the result is only traced, so a failed
					// post is neither retried nor reported to the caller.
					HttpResult result = new UtilsHttpHelper()
					.postMsgItemClickCount(context,pushType,topic_id,forum_id,data_type,dataRet);
					if (result.isSuccess()) {
						Use.trace(TAG, "统计成功");
					} else {
						Use.trace(TAG, "统计失败");
					}
					// onFinish ignores its argument, so there is no result to pass on.
					return null;
				}

				public void onFinish(Object result) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 统计到达
	 * @param context
	 * @param pushType
	 * @param topic_id
	 * @param forum_id
	 * @param data_type
	 * @param dataRet
	 */
	public void handleCountPushArrived(final Context context,
			final int pushType, final int topic_id, final int forum_id, final String data_type, final String dataRet) {
		// Same flow as handleCountPushClick, but the task posts through postMsgArrivedCount.
		try {
			ThreadUtil
			.addTaskForBacgroundNetwork(context, new ThreadUtil.ITasker() {
				@Override
				public Object onExcute() {
					HttpResult result = new UtilsHttpHelper()
					.postMsgArrivedCount(context,pushType,topic_id,forum_id,data_type,dataRet);
					if (result.isSuccess()) {
						Use.trace(TAG, "统计成功");
					} else {
						Use.trace(TAG, "统计失败");
					}
					return null;
				}

				public void onFinish(Object result) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
