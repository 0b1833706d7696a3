package com.velmefen.fitness.persistence.model;

/**
 * The points and axis of RChartView: one entry per day in values, labels, week_day,
 * booleansEmpty and peroid_types. values == null means there is no data to draw.
 */
public class RCVDataModel {
	/** 身高(cm), BMI 区间用 */
	public float bodyHeight;
	/** true: 这一天没有记录 */
	public boolean[] booleansEmpty;
	public String circleUnit;
	/** 2: 画推荐区间(BMI) */
	public int dataType;
	/** 没有记录时气球里的字 */
	public String defaultText;
	/** 第一段线的起点值 */
	public float defaultValue;
	public String hightLightPtn;
	/** 底部日期, 如 3/5 */
	public String[] labels;
	/** 底部色条的类型 */
	public int[] peroid_types;
	/** 纵轴单位 */
	public String unit;
	/** 每一格的值 */
	public float unitIncremental;
	/** 纵轴从起点到顶部的跨度 */
	public float unitRange;
	/** 纵轴起点的值 */
	public float unitStartFrom;
	public Float[] values;
	/** 周几: 日 一 ... 六 */
	public String[] week_day;

	public int getSize() {
		return values == null ? 0 : values.length;
	}
}
