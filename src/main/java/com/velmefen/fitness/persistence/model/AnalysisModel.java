package com.velmefen.fitness.persistence.model;

import java.util.Calendar;

/**
 * One point on an analysis chart: a time, its period type, a value and its labels.
 */
public class AnalysisModel {

	/**
	 * 时间
	 */
	public long timestamp;
	/**
	 * 周期state类型
	 * <p>发生的次数不占多数的数据
	 */
	public int peroid_types;
	/**
	 * 完全没有数据，但是被归纳为有数据的周期
	 */
	public boolean booleansEmpty;

	/**
	 * 值
	 * <p> 例如体重
	 */
	public float values;
	/**
	 * label 标尺的高度
	 * 预留的
	 */
	public String lables;
	/**
	 * 周几
	 */
	public String week_day;
	/**
	 * 时间日历
	 * <p> 注意：适当时刻释放 显式、隐式
	 */
	public Calendar mCalendar;
}
