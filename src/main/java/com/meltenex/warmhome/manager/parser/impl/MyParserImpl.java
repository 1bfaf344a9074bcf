/*
 * Wraps a response with Gson: it always returns errorMessage and error, and converts the "data"
 * object into the constructor's Type only when error is 0.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.google.gson.Gson;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用GSON处理JSON，对于字段类型已知的对象，可以直接将数据转换到对象模型中
 */
public class MyParserImpl implements MyParser{

	private Type type;
	
	public MyParserImpl(Type type) {
		this.type = type;
	}
	
	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		HashMap<String, Object> rMap = new HashMap<String, Object>();
		rMap.put("errorMessage", jsonObject.optString("errorMessage"));
		// A missing error defaults to 1, so a response without it is treated as a failure and data
		// is not converted.
		int error = jsonObject.optInt("error", 1);
		rMap.put("error", error);
		if(error == 0){
			JSONObject data = jsonObject.optJSONObject("data");
			// A missing or non-object data is stored as null instead of being handed to Gson.
			rMap.put("data", data == null ? null : new Gson().fromJson(data.toString(), type));
		}
		return rMap;
	}

}
