/*
 * Turns a paged notice-list JSON response into a map with "matchTotal", a List of NoticeListModel
 * under "data" and the optional "refreshTime" and "moreTime" markers. Returns null when "error" is
 * non-zero or when parsing throws.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.model.NoticeListModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *公告通告列表
 */
public class NoticeListParser implements MyParser {
	
	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String, Object> resultMap = null;
		try {			
			int error = jsonObject.getInt("error");
			List<NoticeListModel> dataList = null;
			if (error == 0) {
				JSONObject data = jsonObject.getJSONObject("data");
				int matchTotal = data.getInt("matchTotal");
				resultMap = new HashMap<String, Object>();
				// With matchTotal 0 "data" maps to null rather than an empty list.
				if (matchTotal > 0) {
					JSONArray matchList = data.getJSONArray("matchList");
					dataList = new ArrayList<NoticeListModel>();
					for (int i = 0; i < matchList.length(); i++) {
						NoticeListModel tempMap = new NoticeListModel();
						// All six fields are required per row; one missing key throws and the
						// whole result becomes null.
						tempMap.setCommunityBulletinId(matchList.getJSONObject(i).getString("communityBulletinId"));
						tempMap.setTitle(matchList.getJSONObject(i).getString("title"));
						tempMap.setUrl(matchList.getJSONObject(i).getString("url"));
						tempMap.setImportantLevelCode(matchList.getJSONObject(i).getString("importantLevelCode"));
						tempMap.setSendTime(matchList.getJSONObject(i).getString("sendTime"));
						tempMap.setIntroduction(matchList.getJSONObject(i).getString("introduction"));
						dataList.add(tempMap);
					}
				}
				// "matchTotal" is stored as an Integer, read with getInt above.
				resultMap.put("matchTotal", matchTotal);
				if (!data.isNull("refreshTime")) { // 刷新时间
					resultMap.put("refreshTime", data.getString("refreshTime"));
				}
				if (!data.isNull("moreTime")) { // 加载时间
					resultMap.put("moreTime", data.getString("moreTime"));
				}
				// Put after the paging markers, but map order does not matter; the key is present
				// on every successful parse, even when its value is null.
				resultMap.put("data", dataList);
			}
		} catch (JSONException e) {
			resultMap = null;
			e.printStackTrace();
		}
		return resultMap;
	}

}
