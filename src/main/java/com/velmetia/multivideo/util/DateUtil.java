/*
 * Formats and parses dates for display: Date objects and millisecond timestamps held as strings
 * become month/day or year/month/day text or HH:mm clock time, and getTime picks among those by a
 * timestamp's age. Each method builds its own SimpleDateFormat in the default time zone, so no
 * formatter instance is shared between calls.
 */
package com.velmetia.multivideo.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式转换工具类
 *
 */
public class DateUtil {
	/**
	 * 将日期格式化为"月日"
	 *
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String monthTimeFormat(Date d) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		return sdf.format(d);
	}

	@SuppressLint("SimpleDateFormat")
	public static String yearTimeFormat(Date d) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(d);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return sdf.format(new Date());
	}

	@SuppressLint("SimpleDateFormat")
	public static String getTime(String dataTime) {
		// Age in milliseconds; getTimestamp throws NumberFormatException for non-numeric input, so
		// dataTime must be a decimal millisecond count.
		Long l = new Date().getTime() - getTimestamp(dataTime).getTime();

		// Older than 365 days: the year is always shown.
		if (l / (1000 * 60 * 60) / 24 > 365) {
			if (new Date().getMonth() >= getTimestamp(dataTime).getMonth()) {
				return timeStamp2YearDate(dataTime);
			} else {
				return timeStamp2YearDate(dataTime);
			}
		} else if (l / (1000 * 60 * 60) < 24) {
			// Under 24 hours old: a clock hour no later than now's shows HH:mm, while a later hour
			// means the time fell yesterday, e.g. at 09:00 a timestamp from 22:00 shows month and
			// day.
			if (new Date().getHours() >= getTimestamp(dataTime).getHours()) {
				return timeStamp2DayDate(dataTime);
			} else {
				return timeStamp2MonthDate(dataTime);
			}
		} else {
			// From 24 hours up to 365 whole days old, only month and day are shown.
			return timeStamp2MonthDate(dataTime);
		}
	}

	public static Timestamp getTimestamp(String time) {
		// Interprets the string as milliseconds since the epoch.
		Timestamp time2 = new Timestamp(Long.parseLong(time));
		return time2;
	}

	/**
	 * 将字符串转为时间戳
	 *
	 * @param date_str
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String date2TimeStamp(String date_str) {
		String timeStamp = "";
		try {
			// Parses with HH (0-23 hour), matching getCurrentDate's output; returns seconds, not
			// milliseconds, and "" on parse failure.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			timeStamp = String.valueOf(sdf.parse(date_str).getTime() / 1000);
			return timeStamp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStamp;
	}

	/**
	 * 将时间戳转为时间
	 *
	 * @param millis
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String timeStamp2MonthDate(String millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		// Null, empty or the literal "null" gives "".
		return millis == null || TextUtils.isEmpty(millis) || millis.equals("null") ? "" : sdf.format(new Date(
				Long.valueOf(millis).longValue()));
	}

	/**
	 * 将时间戳转为时间
	 *
	 * @param millis
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String timeStamp2YearDate(String millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return millis == null || TextUtils.isEmpty(millis) || millis.equals("null") ? "" : sdf.format(new Date(
				Long.valueOf(millis).longValue()));
	}

	/**
	 * 将时间戳转为时间
	 *
	 * @param millis
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String timeStamp2DayDate(String millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return millis == null || TextUtils.isEmpty(millis) || millis.equals("null") ? "" : sdf.format(new Date(
				Long.valueOf(millis).longValue()));
	}

	/**
	 * 两个"yyyy-MM-dd HH:mm"时间的毫秒差（结束减开始），无法解析时为0
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getTimeDifference(String startTime, String endTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// Both strings are parsed with the same pattern; e.g. 10:00 and 11:30 on one day give
			// 5,400,000, and an end before the start gives a negative result.
			return sdf.parse(endTime).getTime() - sdf.parse(startTime).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

}
