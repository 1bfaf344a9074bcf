/*
 * Turns a patrol-type list response into a List of CommonModel1 id/value pairs under "data", plus
 * "error" and "errorMessage". Each id comes from "patrolTypeId" and each value from
 * "patrolTypeName", both "" when absent or JSON null. A non-zero error still returns a map; only a
 * JSONException returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.model.CommonModel1;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡更类别列表
 */
public class PatrolTypeListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String, Object> resultMap = null;
		try {
			resultMap = new HashMap<String, Object>();
			int error = jsonObject.getInt("error"); // 解析数据
			String errorMessage = jsonObject.getString("errorMessage");
			// Stays null unless "dataList" has at least one entry, so an empty array gives "data"
			// mapped to null.
			List<CommonModel1> patrolList = null;
			CommonModel1 patrol = null;
			if (error == 0) { // 成功
				JSONObject data = jsonObject.getJSONObject("data"); // 获取data里的所有数据
				if (data != null) {
					JSONArray dataList = data.getJSONArray("dataList"); // 获取数组对象
					if (dataList != null && dataList.length() > 0) {
						patrolList = new ArrayList<CommonModel1>();
						for (int i = 0; i < dataList.length(); i++) {
							patrol = new CommonModel1();
							JSONObject jsonObject2 = (JSONObject) dataList.get(i);
							// A missing or JSON-null id or name becomes "", so a row is never
							// dropped for lacking either field.
							if (jsonObject2.isNull("patrolTypeId")) {
								patrol.setId("");
							} else {
								patrol.setId(jsonObject2.getString("patrolTypeId"));
							}
							if (jsonObject2.isNull("patrolTypeName")) {
								patrol.setValue("");
							} else {
								patrol.setValue(jsonObject2.getString("patrolTypeName"));
							}
							patrolList.add(patrol); // 添加到集合中
						}
					}
				}
				// Put only on success, so with a non-zero error the "data" key is absent instead
				// of mapping to null.
				resultMap.put("data", patrolList);
			}
			// Both keys are added on every non-throwing path, including server errors.
			resultMap.put("error", error);
			resultMap.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			resultMap = null;
			e.printStackTrace();
		}
		return resultMap;
	}
	
}
