/*
 * A stateless singleton; getHealthDataJson works out the date range, runs the trend request
 * through FitnessHttpHelper.getTrend within the call and hands back the raw body.
 */
package com.velmefen.fitness.component.controller;

import android.content.Context;

import com.velmefen.fitness.component.network.FitnessHttpHelper;
import com.velmefen.seeyou.util.http.HttpResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Requests whose raw JSON the controllers parse themselves.
 */
public class HttpManager {
	private static HttpManager mInstance;

	public static HttpManager getInstance() {
		if (mInstance == null) {
			mInstance = new HttpManager();
		}
		return mInstance;
	}

	/**
	 * The trend of the last FitnessController.TREND_DAYS days for one field (consume_calories, weight or
	 * get_calories): {data:[{date:yyyyMMdd, weight, get_calories, consume_calories}]}, or null
	 * when the request fails.
	 */
	public String getHealthDataJson(Context context, String type) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		String end = format.format(calendar.getTime());
		// Goes back TREND_DAYS - 1 days so both ends count: with 30 that is today and the 29 days
		// before, the same days FitnessController.showCacheList builds.
		calendar.add(Calendar.DATE, 1 - FitnessController.TREND_DAYS);
		String start = format.format(calendar.getTime());
		HttpResult result = new FitnessHttpHelper().getTrend(context, start, end, type);
		return result.isSuccess() ? result.response : null;
	}
}
