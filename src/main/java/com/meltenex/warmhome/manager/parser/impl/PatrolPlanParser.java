/*
 * Maps a patrol-plan JSON response onto a PatrolPlanModel with Gson and returns it under "data",
 * along with "error" and "errorMessage". Unlike the null-on-error parsers, this one returns a map
 * for server errors too; only a JSONException yields null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.google.gson.Gson;
import com.meltenex.warmhome.manager.model.PatrolPlanModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡更—> 巡更计划列表
 */
public class PatrolPlanParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String, Object> resultMap = null;
		try {
			// Created before reading "error", so a non-zero error still returns a map carrying the
			// error code and message.
			resultMap = new HashMap<String, Object>();
			int error = jsonObject.getInt("error"); // 解析数据
			// "errorMessage" is required even on success; without it the whole result is null.
			String errorMessage = jsonObject.getString("errorMessage");
			if (error == 0) { // 成功
				JSONObject data = jsonObject.getJSONObject("data"); // 获取data里的所有数据
				if (data != null) {
					/**
					 * 获取巡更计划详情
					 */
					Gson gson = new Gson();
					// The "data" object is serialized back to text so Gson can bind its fields to
					// PatrolPlanModel by name.
					PatrolPlanModel patrolPlanModel = gson.fromJson(data.toString(), PatrolPlanModel.class);
					resultMap.put("data", patrolPlanModel);
				}
			}
			resultMap.put("error", error);
			resultMap.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			resultMap = null;
			e.printStackTrace();
		}
		return resultMap;
	}

}
