/*
 * Turns a paged report-list response into counters and a list of ReportModel2 objects. Every read
 * uses the opt methods, so absent values default to 0 or an empty string instead of failing. A
 * nonzero error code returns null; otherwise the map holds error, errorMessage, matchTotal,
 * pageIndex, total and data.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.model.ReportModel2;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyReportListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String, Object> map = null;
		// optInt returns 0 when error is absent, so a response without an error field is treated
		// as a success.
		int error = jsonObject.optInt("error");
		String errorMessage = jsonObject.optString("errorMessage");
		int matchTotal = 0;
		int pageIndex = 0;
		int total = 0;
		JSONArray matchList = null;
		List<ReportModel2> reportModels = null;
		if (error == 0) {
			JSONObject dataJsonObject = jsonObject.optJSONObject("data");
			map = new HashMap<String, Object>();
			// Without a data object the three counters stay 0 and data is null.
			if (dataJsonObject != null) {
				matchTotal = dataJsonObject.optInt("matchTotal");
				pageIndex = dataJsonObject.optInt("pageIndex");
				total = dataJsonObject.optInt("total");
				// Items are read only when matchTotal is positive; when it is 0, data stays null
				// rather than becoming an empty list.
				if (matchTotal > 0) {
					matchList = dataJsonObject.optJSONArray("matchList");
					reportModels = new ArrayList<ReportModel2>();
					for (int i = 0; i < matchList.length(); i++) {
						ReportModel2 reportModel2 = new ReportModel2();
						// The id is read as a number and turned into text, so 42 becomes "42", and
						// an absent or non-numeric id becomes "0".
						reportModel2.setFlowInstanceId(matchList.optJSONObject(
								i).optInt("flowInstanceId")
								+ "");
						reportModel2.setCreateTime(matchList.optJSONObject(i)
								.optString("createTime"));
						reportModel2.setEventDetail(matchList.optJSONObject(i)
								.optString("eventDetail"));
						reportModel2.setStatusName(matchList.optJSONObject(i)
								.optString("statusName"));
						reportModel2.setMatterTypeName(matchList.optJSONObject(
								i).optString("matterTypeName"));
						reportModels.add(reportModel2);
					}
				}

			}
			map.put("error", error);
			map.put("errorMessage", errorMessage);
			map.put("matchTotal", matchTotal);
			map.put("pageIndex", pageIndex);
			map.put("total", total);
			map.put("data", reportModels);
		}
		return map;
	}
}
