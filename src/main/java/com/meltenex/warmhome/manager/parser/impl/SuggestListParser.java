/*
 * Converts a paged suggestion list reply into a map. The map holds "matchTotal", the optional
 * "refreshTime" and "moreTime" strings, and under "data" a list of ReportListModel entries built
 * from "matchList". Each entry also gets the login name read from the static
 * WarmhomeContants.USERINFO at parse time. A nonzero "error" gives null, and any JSONException is
 * printed and gives null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.ReportListModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestListParser implements MyParser {
	@Override
	public Map<String, Object> parser(JSONObject json) {
		// Both stay null on the error path. modelList also stays null when matchTotal is 0, so
		// "data" then maps to null rather than to an empty list.
		HashMap<String, Object> modelMap = null;
		ArrayList<ReportListModel> modelList = null;
		try {
			int errorCode = json.getInt("error");
			if (errorCode == 0) {
				JSONObject data = json.getJSONObject("data");
				int matchTotal = data.getInt("matchTotal");
				modelMap = new HashMap<String, Object>();
				// matchList is read only when matchTotal is positive, so a reply with matchTotal 0
				// may leave it out. The loop uses the array's own length, not matchTotal: a page
				// of 10 entries out of 35 matches gives 10 models.
				if(matchTotal>0){
					JSONArray matchList = data.getJSONArray("matchList");
					modelList = new ArrayList<ReportListModel>();
					for (int i = 0; i < matchList.length(); i++) {
						ReportListModel tempMap = new ReportListModel();
						// Read with getInt, so a non-numeric id throws and fails the whole list.
						tempMap.setFlowInstanceId(matchList.getJSONObject(i)
								.getInt("flowInstanceId"));
						tempMap.setCreateTime(WarmhomeUtils.date2long(matchList
								.getJSONObject(i).getString("createTime")));
						tempMap.setUpdateTime(WarmhomeUtils.date2long(matchList
								.getJSONObject(i).getString("updateTime")));
						tempMap.setStatusCode(matchList.getJSONObject(i)
								.getString("statusCode"));
						tempMap.setLoginName(WarmhomeContants.USERINFO.getLoginname());
						tempMap.setStatusDesc(matchList.getJSONObject(i)
								.getString("statusDesc"));
						tempMap.setDealStatus(matchList.getJSONObject(i)
								.getString("dealStatus"));
						tempMap.setEventDetail(matchList.getJSONObject(i)
								.getString("complainDetail"));
						// Only the specified user's name and phone may be absent. Every other key
						// read in this loop is required, and one missing key in any entry aborts
						// the whole list.
						if (matchList.getJSONObject(i).isNull(
								"specifiedUserName")) {
							tempMap.setSpecifiedUserName("");
						} else {
							tempMap.setSpecifiedUserName(matchList
									.getJSONObject(i)
									.getString("specifiedUserName"));
						}
						if (matchList.getJSONObject(i).isNull(
								"specifiedUserPhone")) {
							tempMap.setSpecifiedUserPhone("");
						} else {
							tempMap.setSpecifiedUserPhone(matchList
									.getJSONObject(i).getString(
											"specifiedUserPhone"));
						}
						modelList.add(tempMap);
					}
				}
				// matchTotal is stored even when it is 0, so callers can tell an empty result from
				// a failure, which returns null.
				modelMap.put("matchTotal", matchTotal);
				// The two time strings are added only when present, so callers must allow for
				// absent keys.
				if(!data.isNull("refreshTime")){
					modelMap.put("refreshTime", data.getString("refreshTime"));
				}
				if(!data.isNull("moreTime")){
					modelMap.put("moreTime", data.getString("moreTime"));
				}
				modelMap.put("data", modelList);
			}
			return modelMap;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
