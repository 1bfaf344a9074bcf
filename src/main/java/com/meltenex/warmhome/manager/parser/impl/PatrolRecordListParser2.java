/*
 * Parses a paged patrol-record response into "total", "pageIndex" and "matchTotal" strings and a
 * Gson-bound list of PatrolRecordListModel2 under "data", together with "error" and
 * "errorMessage". A non-zero error still returns a map; only a JSONException returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.manager.model.PatrolRecordListModel2;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡更记录列表 解析器2
 */
public class PatrolRecordListParser2 implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String, Object> resultMap = null;
		try {
			resultMap = new HashMap<String, Object>();
			int error = jsonObject.getInt("error"); // 解析数据
			String errorMessage = jsonObject.getString("errorMessage");
			if (error == 0) { // 成功
				JSONObject data = jsonObject.getJSONObject("data"); // 获取data里的所有数
				if (data != null) {

					// Paging values stay strings exactly as read with getString; all three keys
					// are required.
					String total = data.getString("total");
					String pageIndex = data.getString("pageIndex");
					String matchTotal = data.getString("matchTotal");
					resultMap.put("total", total);
					resultMap.put("pageIndex", pageIndex);
					resultMap.put("matchTotal", matchTotal);
					JSONArray dataList = data.getJSONArray("dataList");
					// With an empty array "data" is not put at all, so callers must handle its
					// absence.
					if (dataList != null && dataList.length() > 0) {
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<PatrolRecordListModel2>>(){}.getType();
						ArrayList<PatrolRecordListModel2> patrolRecordList = gson.fromJson(dataList.toString(), type);
						resultMap.put("data", patrolRecordList);
					}
				}
			}
			// Always present when no exception occurred, whatever the error code.
			resultMap.put("error", error);
			resultMap.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			resultMap = null;
			e.printStackTrace();
		}
		return resultMap;
	}
	
}
