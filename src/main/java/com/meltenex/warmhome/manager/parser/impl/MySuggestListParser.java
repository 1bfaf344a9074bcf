/*
 * Turns a paged complaint-list JSON response into a map with "matchTotal", a List of
 * MySuggestListModel under "data" and the optional "refreshTime" and "moreTime" paging markers.
 * Returns null when "error" is non-zero or when a JSONException is thrown. Every row gets the
 * login name of the current user from shared application state rather than from the response.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.MySuggestListModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySuggestListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String, Object> resultMap = null;
		try {			
			int error = jsonObject.getInt("error");
			List<MySuggestListModel> dataList = null;
			if (error == 0) {
				JSONObject data = jsonObject.getJSONObject("data");
				// When matchTotal is 0 the list is never created and "data" maps to null instead
				// of an empty list; "matchList" is only read when matchTotal > 0.
				int matchTotal = data.getInt("matchTotal");
				resultMap = new HashMap<String, Object>();
				if (matchTotal > 0) {
					JSONArray matchList = data.getJSONArray("matchList");
					dataList = new ArrayList<MySuggestListModel>();
					for (int i = 0; i < matchList.length(); i++) {
						// Every key read for a row is required, and "flowInstanceId" must be
						// numeric because it is read with getInt; a single bad row discards the
						// whole result.
						MySuggestListModel tempMap = new MySuggestListModel();
						//uiid唯一标识
						tempMap.setFlowInstanceId(matchList.getJSONObject(i).getInt("flowInstanceId"));
						//申请时间
						tempMap.setCreateTime(WarmhomeUtils.date2long(matchList.getJSONObject(i).getString("createTime")));
						//处理时间
						tempMap.setUpdateTime(WarmhomeUtils.date2long(matchList.getJSONObject(i).getString("updateTime")));
						//申请问题描述
						tempMap.setComplainDetail(matchList.getJSONObject(i).getString("eventDetail"));
						//登录账号
						tempMap.setLoginName(WarmhomeContants.USERINFO.getLoginname());
						//当前实例的状态码
						tempMap.setSelfStatusCode(matchList.getJSONObject(i).getString("selfStatusCode"));
						//当前实例的状态描述
						tempMap.setSelfStatusDesc(matchList.getJSONObject(i).getString("selfStatusDesc"));
						// Rows are appended in the server's order, so list index i matches
						// matchList index i.
						dataList.add(tempMap);
					}
				}
				resultMap.put("matchTotal", matchTotal);
				// The paging markers are copied only when present, so callers must treat a missing
				// key, not an empty string, as "no marker".
				if (!data.isNull("refreshTime")) { // 刷新时间
					resultMap.put("refreshTime", data.getString("refreshTime"));
				}
				if (!data.isNull("moreTime")) { // 加载时间
					resultMap.put("moreTime", data.getString("moreTime"));
				}
				resultMap.put("data", dataList);
			}
		} catch (JSONException e) {
			resultMap = null;
			e.printStackTrace();
		}
		return resultMap;
	}
	
}
