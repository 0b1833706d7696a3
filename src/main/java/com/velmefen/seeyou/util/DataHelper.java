/*
 * Counts calendar days between two Calendars by moving both to midnight before subtracting.
 */
package com.velmefen.seeyou.util;

import java.util.Calendar;

/**
 * 日期计算
 */
public class DataHelper {

	/**
	 * 从 first 到 second 相隔的天数（按日历日算，second 在前时为负）
	 */
	public static int get2CalendarDaysBetween(Calendar first, Calendar second) {
		// Clones are truncated, so the callers' Calendars are left unchanged.
		Calendar a = dayStart(first);
		Calendar b = dayStart(second);
		long diff = b.getTimeInMillis() - a.getTimeInMillis();
		// Rounding absorbs daylight-saving shifts: a 23-hour gap is 0.958 days, which rounds to 1.
		return (int) Math.round(diff / (24d * 60 * 60 * 1000));
	}

	private static Calendar dayStart(Calendar c) {
		Calendar day = (Calendar) c.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}
}
