/*
 * Parses server time strings and formats them as absolute or relative display text. parse
 * normalises the ISO T and Z forms and date-only strings to yyyy-MM-dd HH:mm:ss, then reads them
 * in the given zone. Each public converter picks the zone and its own fallback for null or
 * unparsable input.
 */
package com.velmefen.seeyou.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期转换。服务器时间为 UTC，格式 yyyy-MM-dd HH:mm:ss（也接受 ISO 的 T/Z 写法）
 */
public class CalendarUtil {

	private static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

	private static SimpleDateFormat format(String pattern, TimeZone zone) {
		// A new formatter per call, because SimpleDateFormat keeps mutable state and is not
		// thread-safe. The fixed locale keeps output from depending on the device language.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
		sdf.setTimeZone(zone);
		return sdf;
	}

	private static Date parse(String time, TimeZone zone) {
		try {
			// yyyy-MM-ddTHH:mm:ssZ becomes yyyy-MM-dd HH:mm:ss; only the trailing Z is dropped,
			// and offsets such as +08:00 then fail to parse.
			String s = time.trim().replace('T', ' ');
			if (s.endsWith("Z")) {
				s = s.substring(0, s.length() - 1);
			}
			// A 10-character string is taken as date only and read as midnight.
			if (s.length() == 10) {
				s += " 00:00:00";
			}
			return format(FORMAT_FULL, zone).parse(s);
		} catch (Exception e) {
			// Any failure, including a format mismatch, gives null, and each caller decides the
			// fallback.
			return null;
		}
	}

	/**
	 * 日期字符串 yyyyMMdd（用作按天缓存的 key）
	 */
	public static String convertCalendarToString2(Calendar calendar) {
		// Formats in the calendar's own zone, so the day key follows that zone rather than the
		// device default.
		return format("yyyyMMdd", calendar.getTimeZone()).format(calendar.getTime());
	}

	/**
	 * UTC 时间字符串转成 Calendar，解析失败返回当前时间
	 */
	public static Calendar convertStringToCalendar(String utcTime) {
		// Starts as the current time and stays so when the input is null or unparsable.
		Calendar calendar = Calendar.getInstance();
		Date date = utcTime == null ? null : parse(utcTime, TimeZone.getTimeZone("UTC"));
		if (date != null) {
			calendar.setTime(date);
		}
		return calendar;
	}

	/**
	 * 本地时间（毫秒）转 UTC 时间字符串
	 */
	public static String convertLocalTimeToUtc(long millis) {
		return format(FORMAT_FULL, TimeZone.getTimeZone("UTC")).format(new Date(millis));
	}

	/**
	 * UTC 时间字符串转本地时间字符串，解析失败原样返回
	 */
	public static String convertUtcToLocalTime(String utcTime) {
		Date date = utcTime == null ? null : parse(utcTime, TimeZone.getTimeZone("UTC"));
		if (date == null) {
			// Null and unparsable input come back unchanged.
			return utcTime;
		}
		return format(FORMAT_FULL, TimeZone.getDefault()).format(date);
	}

	/**
	 * UTC 时间字符串转显示用的相对时间
	 */
	public static String convertUtcTime(String utcTime) {
		Date date = utcTime == null ? null : parse(utcTime, TimeZone.getTimeZone("UTC"));
		// Null gives an empty string and unparsable text comes back as it was.
		return date == null ? (utcTime == null ? "" : utcTime) : getShowTime(date);
	}

	/**
	 * 本地时间字符串转显示用的相对时间
	 */
	public static String convertTime(String localTime) {
		Date date = localTime == null ? null : parse(localTime, TimeZone.getDefault());
		return date == null ? (localTime == null ? "" : localTime) : getShowTime(date);
	}

	/**
	 * 刚刚 / N分钟前 / N小时前 / 昨天 HH:mm / MM-dd HH:mm / yyyy-MM-dd
	 */
	private static String getShowTime(Date date) {
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar now = Calendar.getInstance();
		// Seconds elapsed; a time in the future is negative and skips every relative branch below.
		long diff = (now.getTimeInMillis() - then.getTimeInMillis()) / 1000;
		if (diff >= 0 && diff < 60) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 3600) {
			// 90 s gives 90 / 60 = 1 minute; whole minutes round down.
			return diff / 60 + "分钟前";
		}
		// Hours are used only within the same calendar day: 5400 s gives 1 hour, but a time before
		// midnight falls through to yesterday.
		if (diff >= 0 && isYearMonthDaySame(then, now)) {
			return diff / 3600 + "小时前";
		}
		// Cloned so that now stays unchanged for the year check below.
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		if (isYearMonthDaySame(then, yesterday)) {
			return "昨天 " + format("HH:mm", TimeZone.getDefault()).format(date);
		}
		if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			return format("MM-dd HH:mm", TimeZone.getDefault()).format(date);
		}
		return format("yyyy-MM-dd", TimeZone.getDefault()).format(date);
	}

	/**
	 * Compares calendar fields in each calendar's own zone; null on either side gives false.
	 */
	public static boolean isYearMonthDaySame(Calendar first, Calendar second) {
		if (first == null || second == null) {
			return false;
		}
		return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
				&& first.get(Calendar.MONTH) == second.get(Calendar.MONTH)
				&& first.get(Calendar.DAY_OF_MONTH) == second.get(Calendar.DAY_OF_MONTH);
	}
}
