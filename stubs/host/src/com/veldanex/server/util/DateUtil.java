package com.veldanex.server.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

/**
 * 宿主程序替身：日期工具
 */
public class DateUtil {

	/**
	 * yyyy-MM-dd 的下一天
	 */
	public static String getNextDay(String date) {
		return LocalDate.parse(date).plusDays(1).toString();
	}

	public static String getStringDateAsFormat(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String date2string(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date getDateFromStringDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String getStringDateFormat(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
