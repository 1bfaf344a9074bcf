/*
 * Serializes any object to a JSON string with a new Gson instance.
 */
package com.meltenex.warmhome.manager.common.util;

import com.google.gson.Gson;

/**
 * 对象转JSON字符串
 */
public class JSONHelper {

	public static String toJSON(Object o) {
		return new Gson().toJson(o);
	}
}
