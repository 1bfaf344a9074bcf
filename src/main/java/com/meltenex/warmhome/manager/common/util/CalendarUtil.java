/*
 * Day counts of a month, taken from java.util.Calendar.
 */
package com.meltenex.warmhome.manager.common.util;

import java.util.Calendar;

/**
 * 日历相关
 */
public class CalendarUtil {

	/**
	 * 某年某月（1-12）的天数
	 */
	public static int getDaysByYearMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, and setting day 1 stops a current day of 31 from rolling
		// a 30-day month forward.
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DATE);
	}

	/**
	 * 当月的天数
	 */
	public static int getCurrentMonthDay() {
		return Calendar.getInstance().getActualMaximum(Calendar.DATE);
	}
}
