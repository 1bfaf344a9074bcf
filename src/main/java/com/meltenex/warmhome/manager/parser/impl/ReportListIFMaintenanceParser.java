/*
 * Extracts the "maintenance" value from the reply's "data" as a string, using "" when it is absent
 * or JSON null. A nonzero "error" returns null, and so does a missing "error" or "data" key, after
 * the JSONException is printed.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Discription:返回Json解析
 * 是否需养护
 *
 */
public class ReportListIFMaintenanceParser implements MyParser{

	@Override
	public Map<String, Object> parser(JSONObject jObject) {
		Map<String, Object> rMap = null;
		try {
			int error = jObject.getInt("error");

			if (error == 0) {
				rMap = new HashMap<String, Object>();
				JSONObject data = jObject.getJSONObject("data");
				if (!data.isNull("maintenance")) {
					rMap.put("maintenance", data.getString("maintenance"));
				} else {
					rMap.put("maintenance", "");
				}
			}
			return rMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
