/*
 * Checks that text is a non-negative integer or decimal, and returns false for empty input.
 */
package com.meltenex.warmhome.manager.common.util;

import java.util.regex.Pattern;

public class RegularCheckUtils {

	public static String TAG = RegularCheckUtils.class.getSimpleName();

	/**
	 * 铁略盒数据及温湿度数据，非负整数和小数
	 * @param date
	 * @return
	 */
	public static boolean checkDeviceData(String date) {
		if(!WarmhomeUtils.isEmpty(date)){
			// The whole string must match: "0", "25" and "3.14" pass, while "012", "-1", ".5" and
			// "2." fail.
			String content = "^(0|[1-9][0-9]*)(\\.[0-9]+)?";
			return Pattern.matches(content, date);
		}
		return false;
		
	}
	
}
