/*
 * Turns a JSON array string of stored patrol entries into a list of string maps, one per array
 * element, in array order. Missing fields become "" through optString, while "fileIds" and "files"
 * are added only when non-empty, so their keys may be absent.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatrolLocalParser {

	public static ArrayList<HashMap<String, String>> parserPatrolData(
			String json) {
		ArrayList<HashMap<String, String>> list = null;
		try {
			// If the string is not a valid JSON array this throws before the list exists and the
			// method returns null.
			JSONArray data = new JSONArray(json);
			list = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject jo = data.getJSONObject(i);
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("serialNo", jo.optString("serialNo"));

				// WarmhomeUtils.isEmpty decides whether the key is stored at all; an empty value
				// leaves "fileIds" out of the map instead of storing "".
				String fileIds = jo.optString("fileIds");
				if (!WarmhomeUtils.isEmpty(fileIds))
					hm.put("fileIds", jo.optString("fileIds"));

				hm.put("remark", jo.optString("remark"));
				hm.put("isFault", jo.optString("isFault"));
				hm.put("patrolTime", jo.optString("patrolTime"));
				hm.put("userAccount", jo.optString("userAccount"));
				hm.put("communityId", jo.optString("communityId"));
				hm.put("matterType", jo.optString("matterType"));
				hm.put("lng", jo.optString("lng"));
				hm.put("lat", jo.optString("lat"));

				String files = jo.optString("files");
				if (!WarmhomeUtils.isEmpty(files))
					hm.put("files", jo.optString("files"));
				list.add(hm);
			}
			// If an element further on is not a JSON object, the catch below runs and the list
			// built so far is returned, holding only the entries before it.
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}
}
