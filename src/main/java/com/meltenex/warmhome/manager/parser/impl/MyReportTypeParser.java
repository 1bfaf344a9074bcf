/*
 * Turns the report-type response into a two-level list of category maps. Only with error 0 does it
 * read data.matterTypeList. For each entry it copies the code, name, description and icon URL,
 * plus a list of code-and-name maps for the entry's children. error and errorMessage are added
 * whenever parsing succeeds, and any JSONException returns null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReportTypeParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String, Object> map = new HashMap<String, Object>();
		ArrayList<HashMap<String, Object>> matterTypeList = null;
		try {
			// Both fields are required; if either is missing, the method returns null.
			int error = jsonObject.getInt("error");
			String errorMessage = jsonObject.getString("errorMessage");
			if (error == 0) {
				JSONObject dataJSONObject = jsonObject.getJSONObject("data");
				if (dataJSONObject != null) {
					// matterTypeList must exist in data. An empty array leaves the data entry null
					// rather than an empty list.
					JSONArray matterTypeListJSONArray = dataJSONObject
							.getJSONArray("matterTypeList");
					if (matterTypeListJSONArray != null
							&& matterTypeListJSONArray.length() > 0) {
						matterTypeList = new ArrayList<HashMap<String, Object>>();
						for (int position = 0; position < matterTypeListJSONArray
								.length(); position++) {
							HashMap<String, Object> map1 = new HashMap<String, Object>();
							JSONObject jsonObject2 = (JSONObject) matterTypeListJSONArray
									.get(position);
							// matterTypeCode
							map1.put("matterTypeCode",
									jsonObject2.getString("matterTypeCode"));

							// matterTypeName
							map1.put("matterTypeName",
									jsonObject2.getString("matterTypeName"));

							// matterTypeDesc
							map1.put("matterTypeDesc",
									jsonObject2.getString("matterTypeDesc"));
							// iconUrl
							map1.put("iconUrl",
									jsonObject2.getString("iconUrl"));
							// childrenList is required on every entry, even one with no children;
							// an absent key fails the whole parse.
							JSONArray  children = jsonObject2.getJSONArray("childrenList");
							// The childrenList key is added only when the array has elements.
							// Entries whose children array is empty have no childrenList key at
							// all, so readers must allow for that.
							if (children != null
									&& children.length() > 0) {
								ArrayList<HashMap<String, Object>> childrenList = new  ArrayList<HashMap<String, Object>>();
								for (int j = 0; j < children.length(); j++) {
									HashMap<String, Object> map2 = new HashMap<String, Object>();
									 JSONObject jsonObject3 = (JSONObject)children.get(j);
									// matterTypeCode
									map2.put("matterTypeCode",
											jsonObject3.getString("matterTypeCode"));
		
									// matterTypeName
									map2.put("matterTypeName",
											jsonObject3.getString("matterTypeName"));
									childrenList.add(map2);
								}
								if(childrenList.size()>0){
									map1.put("childrenList", childrenList);
								}
								}
							matterTypeList.add(map1);
						}
					}
				}
				// For error 0, data is set even when it is null. For other codes, only error and
				// errorMessage are returned.
				map.put("data", matterTypeList);
			}
			map.put("error", error);
			map.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

}
