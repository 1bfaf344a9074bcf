/*
 * Parses a sign-in detail response into nowTime plus optional schedule and attendance lists of
 * string maps. The Context passed in is used only to load a localized fallback name for unnamed
 * schedule entries. A nonzero error or any JSONException gives null.
 */
package com.meltenex.warmhome.manager.parser.impl;

import android.content.Context;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceSignDetailParser  implements MyParser{
	private Context context;
	
	public AttendanceSignDetailParser(Context context) {
		this.context = context;
	}

	@Override
	public Map<String, Object> parser(JSONObject object) {
		Map<String, Object> rMap = null;
		
		try {
			int error;
			error = object.getInt("error");
			
			if(error == 0) {
				JSONObject data = object.getJSONObject("data");
				rMap= new HashMap<String, Object>();
				
				// nowTime is required. If it is missing, the exception nulls the whole result,
				// even when both lists are fine.
				String nowTime = data.getString("nowTime");
				rMap.put("nowTime", nowTime);
				
				// A missing or JSON-null scheduleList leaves its key out of the map entirely,
				// rather than storing an empty list.
				if(!data.isNull("scheduleList")) {
					JSONArray scheduleListT = data.getJSONArray("scheduleList");
					ArrayList<HashMap<String, String>> scheduleList = new ArrayList<HashMap<String, String>>();
					HashMap<String, String> scheduleMap;
					JSONObject tempO;
					
					for(int i = 0; i < scheduleListT.length(); i ++) {
						scheduleMap = new HashMap<String, String>();
						tempO = scheduleListT.getJSONObject(i);
						
						if(!tempO.isNull("sortName")) {
							scheduleMap.put("sortName", tempO.getString("sortName"));
						}else {
							// The fallback name is the localized label with the zero-based index
							// appended. For example, an unnamed third entry gets the label
							// followed by 2.
							scheduleMap.put("sortName", WarmhomeUtils.getResourcesString(context, 
									R.string.string_signIn_sortWork) + i);
						}
						
						// sortTime1 and sortTime2 are added only when present, so consumers must
						// expect maps without these keys.
						if(!tempO.isNull("sortTime1")) {
							scheduleMap.put("sortTime1", tempO.getString("sortTime1"));
						}
						
						if(!tempO.isNull("sortTime2")) {
							scheduleMap.put("sortTime2", tempO.getString("sortTime2"));
						}
						
						scheduleList.add(scheduleMap);
					}
					
					rMap.put("scheduleList", scheduleList);
				}
				
				if(!data.isNull("attendanceList")) {
					JSONArray attendanceListT = data.getJSONArray("attendanceList");
					ArrayList<HashMap<String, String>> attendanceList = new ArrayList<HashMap<String, String>>();
					HashMap<String, String> attendanceMap;
					JSONObject tempO;
					for(int i = 0; i < attendanceListT.length(); i ++) {
						attendanceMap = new HashMap<String, String>();
						tempO = attendanceListT.getJSONObject(i);
						
						// An entry whose attendance is null is still added as an empty map, which
						// keeps list positions aligned with the JSON array.
						if(!tempO.isNull("attendance")) {
							attendanceMap.put("attendance", tempO.getString("attendance"));
						}
						
						attendanceList.add(attendanceMap);
					}
					
					rMap.put("attendanceList", attendanceList);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}

		return rMap;
	}

}
