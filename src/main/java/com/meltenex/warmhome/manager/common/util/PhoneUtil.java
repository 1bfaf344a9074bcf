/*
 * Returns the device model name as the system build reports it.
 */
package com.meltenex.warmhome.manager.common.util;

import android.os.Build;

/**
 * 手机信息
 */
public class PhoneUtil {

	/**
	 * 手机型号
	 */
	public static String getModel() {
		return Build.MODEL;
	}
}
