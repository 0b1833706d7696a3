/*
 * Two static date helpers with no shared state: a signed count of days between two Calendars, and
 * a check whether two Calendars fall on the same year, month and day.
 */
package com.velmefen.fitness.util;

import java.util.Calendar;

public class DataUtil {

	/**
	 * A null argument is replaced by the current time. The result is positive when comCalendar is
	 * the later date: in the same year, day 10 to day 13 gives 3.
	 */
	public static int get2CalendarDaysBetween(Calendar myCalendar,
			Calendar comCalendar) {
		if (myCalendar == null)
			myCalendar = Calendar.getInstance();
		if (comCalendar == null)
			comCalendar = Calendar.getInstance();

		int daysBetween = 0;
		if (comCalendar.get(Calendar.YEAR) != myCalendar.get(Calendar.YEAR)) {
			// Cloned so that aligning the time of day does not change the caller's calendar; only
			// whole days are then left in the difference.
			Calendar pastCalendar = (Calendar) myCalendar.clone();
			pastCalendar.set(Calendar.HOUR_OF_DAY,
					comCalendar.get(Calendar.HOUR_OF_DAY));
			pastCalendar.set(Calendar.MINUTE,
					comCalendar.get(Calendar.MINUTE));
			pastCalendar.set(Calendar.SECOND,
					comCalendar.get(Calendar.SECOND));
			long m = comCalendar.getTimeInMillis()
					- pastCalendar.getTimeInMillis();// 两个日期相隔的毫秒数
			// Rounding absorbs a 23- or 25-hour day: 90000000 ms becomes 90000 s, then 1.04 days,
			// then 1.
			float temp = m / 1000 / 86400.0F;// 计算相隔的天数
			daysBetween = Math.round(temp);// 将小数转换成整数
		} else {
			daysBetween = comCalendar.get(Calendar.DAY_OF_YEAR)
					- myCalendar.get(Calendar.DAY_OF_YEAR);
		}
		return daysBetween;
	}
	
	/**
	 * 判断这两个Calendar是否同一天
	 * */
	public static boolean isYearMonthDaySame(Calendar firstCalendar,
			Calendar secondCalendar) {
		boolean bIsDaySame = true; // 认为是同一天
		try {
			// Either argument being null counts as not the same day. Fields are read in each
			// calendar's own time zone.
			if (firstCalendar != null && secondCalendar != null) {
				int nDay1 = firstCalendar.get(Calendar.YEAR);
				int nDay2 = secondCalendar.get(Calendar.YEAR);
				bIsDaySame = (nDay1 == nDay2);
				nDay1 = firstCalendar.get(Calendar.MONTH);
				nDay2 = secondCalendar.get(Calendar.MONTH);
				bIsDaySame = bIsDaySame && (nDay1 == nDay2);
				nDay1 = firstCalendar.get(Calendar.DATE);
				nDay2 = secondCalendar.get(Calendar.DATE);
				bIsDaySame = bIsDaySame && (nDay1 == nDay2);
			} else {
				bIsDaySame = false;
			}
		} catch (Exception ex) {
			bIsDaySame = false;
			ex.printStackTrace();
		}
		return bIsDaySame;
	}
}
