package com.velmefen.fitness.component.controller;

import android.content.Context;

import com.velmefen.fitness.persistence.model.AnalysisModel;
import com.velmefen.fitness.persistence.model.RCVDataModel;
import com.velmefen.fitness.ui.fragment.record.activity.Achieve.controlloer.AchieveCtrl;
import com.velmefen.fitness.ui.fragment.record.activity.bodyWeight.WeightCtrl;
import com.velmefen.fitness.ui.fragment.record.bean.Achievement;
import com.velmefen.fitness.ui.fragment.record.bean.result.Weight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Trend data kept on the device, and its mapping to chart points.
 */
public class FitnessController {
	/** 趋势图的天数, 到今天为止 */
	public static final int TREND_DAYS = 30;
	private static final String WEEK = "日一二三四五六";
	private static FitnessController mInstance;

	public static FitnessController getInstance() {
		if (mInstance == null) {
			mInstance = new FitnessController();
		}
		return mInstance;
	}

	/**
	 * One model per day of the last TREND_DAYS days from the local records: the day's
	 * weight, or the calories of its food (get_calories) or sport (consume_calories) records; 0
	 * when the day has none. bRefresh is not used: the rows are always read fresh.
	 */
	public List<AnalysisModel> showCacheList(Context context, String type, boolean bRefresh) {
		Map<String, Float> byDate = new HashMap<String, Float>();
		if (type.equals("weight")) {
			for (Weight weight : WeightCtrl.getInstance().qureyList()) {
				byDate.put(weight.getDate(), weight.getWeight());
			}
		} else {
			List<Achievement> records = type.equals("get_calories") ? AchieveCtrl.getInstance().findAllFood()
					: AchieveCtrl.getInstance().findAllSport();
			for (Achievement record : records) {
				Float sum = byDate.get(record.getDate());
				byDate.put(record.getDate(), (sum == null ? 0 : sum) + record.getCalories());
			}
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		List<AnalysisModel> list = new ArrayList<AnalysisModel>();
		for (int i = TREND_DAYS - 1; i >= 0; i--) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -i);
			AnalysisModel model = new AnalysisModel();
			model.mCalendar = calendar;
			Float value = byDate.get(format.format(calendar.getTime()));
			model.values = value == null ? 0 : value;
			list.add(model);
		}
		return list;
	}

	/**
	 * The chart model of one trend: a point per day, labelled M/d and by weekday; a day whose
	 * value is 0 or less has no record. Weight rises 1 kg per row from 5 kg under the lowest
	 * weight (so the BMI bands line up); calories start at 0 with rows of 50 or more so the
	 * highest day fits in 20 rows. A null or empty list gives values == null.
	 */
	public RCVDataModel getRCVDataModel(List<AnalysisModel> list, String type) {
		RCVDataModel model = new RCVDataModel();
		boolean weight = type.equals("weight");
		model.unit = weight ? "kg" : "大卡";
		if (list == null || list.size() == 0) {
			return model;
		}
		int size = list.size();
		model.values = new Float[size];
		model.booleansEmpty = new boolean[size];
		model.labels = new String[size];
		model.week_day = new String[size];
		model.peroid_types = new int[size];
		float min = Float.MAX_VALUE, max = 0;
		for (int i = 0; i < size; i++) {
			AnalysisModel item = list.get(i);
			Calendar calendar = item.mCalendar;
			model.booleansEmpty[i] = item.values <= 0;
			model.values[i] = item.values;
			model.labels[i] = (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
			int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			model.week_day[i] = WEEK.substring(day, day + 1);
			if (!model.booleansEmpty[i]) {
				min = Math.min(min, item.values);
				max = Math.max(max, item.values);
				if (model.defaultValue == 0) {
					model.defaultValue = item.values;
				}
			}
		}
		if (weight) {
			model.unitIncremental = 1;
			model.unitStartFrom = max == 0 ? 40 : Math.max(0, (int) (min - 5) / 5 * 5);
		} else {
			model.unitIncremental = Math.max(50, (float) Math.ceil(max / 20 / 50) * 50);
			model.unitStartFrom = 0;
		}
		model.unitRange = 20 * model.unitIncremental;
		return model;
	}
}
