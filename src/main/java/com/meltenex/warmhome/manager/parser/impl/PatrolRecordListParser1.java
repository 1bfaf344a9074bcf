/*
 * Parses a paged patrol-record response into "total", "pageIndex" and "matchTotal" strings plus a
 * Gson-bound list under "data", whose element type depends on the list type given to the
 * constructor. "error" and "errorMessage" are returned as well, so a non-zero error still yields a
 * map; only a JSONException yields null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.manager.model.PatrolComprehensiveRecordListModel;
import com.meltenex.warmhome.manager.model.PatrolQuestionRecordListModel;
import com.meltenex.warmhome.manager.model.PatrolRecordListModel1;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.view.wait.patrol.PatrolCommonListActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡更记录列表 解析器1
 */
public class PatrolRecordListParser1 implements MyParser {

	/**
	 * Picks which model the rows are bound to; it is compared with the flag constants on
	 * PatrolCommonListActivity.
	 */
	private String listType = "";
	
	/**
	 * The argument must not be null, since parser calls equals on it.
	 */
	public PatrolRecordListParser1(String listType) {
		this.listType = listType;
	}
	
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

					// The three paging values are read with getString and stored as strings, not
					// numbers, so callers must parse them.
					String total = data.getString("total");
					String pageIndex = data.getString("pageIndex");
					String matchTotal = data.getString("matchTotal");
					resultMap.put("total", total);
					resultMap.put("pageIndex", pageIndex);
					resultMap.put("matchTotal", matchTotal);
					JSONArray dataList = data.getJSONArray("dataList");
					// An empty "dataList" leaves "data" out of the map entirely rather than
					// storing an empty list.
					if (dataList != null && dataList.length() > 0) {
						Gson gson = new Gson();
						// Each branch binds the same JSON array to a different model list; a
						// listType matching none of the three flags also leaves "data" absent.
						if (listType.equals(PatrolCommonListActivity.flag_patrol_record)) { // 巡更记录
							Type type = new TypeToken<ArrayList<PatrolRecordListModel1>>(){}.getType();
							ArrayList<PatrolRecordListModel1> patrolRecordList = gson.fromJson(dataList.toString(), type);
							resultMap.put("data", patrolRecordList);
						} else if (listType.equals(PatrolCommonListActivity.flag_patrol_question_record)) { // 巡更问题记录
							Type type = new TypeToken<ArrayList<PatrolQuestionRecordListModel>>(){}.getType();
							ArrayList<PatrolQuestionRecordListModel> patrolQuestionRecordList = gson.fromJson(dataList.toString(), type);
							resultMap.put("data", patrolQuestionRecordList);
						} else if (listType.equals(PatrolCommonListActivity.flag_patrol_comprehensive_record)) { // 巡更综合记录
							Type type = new TypeToken<ArrayList<PatrolComprehensiveRecordListModel>>(){}.getType();
							ArrayList<PatrolComprehensiveRecordListModel> patrolComprehensiveRecordList = gson.fromJson(dataList.toString(), type);
							resultMap.put("data", patrolComprehensiveRecordList);
						}
					}
				}
			}
			// Added on every path that does not throw, so callers can always check "error" before
			// looking for "data".
			resultMap.put("error", error);
			resultMap.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			resultMap = null;
			e.printStackTrace();
		}
		return resultMap;
	}
}
