/*
 * Parses the response listing maintenance parameters grouped by maintenance level into a
 * three-level structure: levels in dataList, each with an optional maintainParamList, and each
 * parameter with an optional childrenParamList. Scalar fields are read with optString, so missing
 * values become empty strings. Only the dataList array inside data and the array elements are read
 * strictly, and a JSONException from them makes the method return null. The result keys are error,
 * errorMessage and, for a zero code, dataList.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备维修检修参数解析
 *
 */
public class DeviceMaintainCreateParamsParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        Map<String, Object> maps;
        try {
            maps = new HashMap<>();
            // optInt yields 0 when error is absent or not numeric, so such a response is treated
            // as success and parsed.
            int error = json.optInt("error");
            // error is stored in string form here, so callers must compare it as a String; a code
            // of 0 is stored as "0".
            maps.put("error", json.optString("error"));
            maps.put("errorMessage", json.optString("errorMessage"));
            if (error == 0) {
                JSONObject dataJo = json.optJSONObject("data");
                // dataListData stays null when data is absent, so the dataList key is then set to
                // null rather than omitted.
                ArrayList<HashMap<String, Object>> dataListData = null;
                if (dataJo != null) {
                    JSONObject data1;
                    JSONObject obj1;
                    JSONObject obj2;
                    HashMap<String, Object> paramMap;
                    HashMap<String, Object> maintainParam;
                    HashMap<String, String> childrenParam;
                    // getJSONArray throws when data lacks dataList, which discards everything and
                    // returns null.
                    JSONArray dataList = dataJo.getJSONArray("dataList");
                    dataListData = new ArrayList<>();
                    JSONArray maintainParams;
                    JSONArray childrenParams;
                    for (int s = 0; s < dataList.length(); s++) {
                        data1 = dataList.getJSONObject(s);
                        paramMap = new HashMap<>();
                        paramMap.put("maintainLevel", data1.optString("maintainLevel"));
                        paramMap.put("maintainLevelName", data1.optString("maintainLevelName"));
                        maintainParams = data1.optJSONArray("maintainParamList");
                        // A level whose parameter array is missing or empty gets no
                        // maintainParamList key at all.
                        if (maintainParams != null && maintainParams.length() > 0) {
                            List<HashMap<String, Object>> maintainParamList = new ArrayList<>();
                            for (int i = 0; i < maintainParams.length(); i++) {
                                obj1 = maintainParams.getJSONObject(i);
                                maintainParam = new HashMap<>();
                                maintainParam.put("paramId", obj1.optString("paramId"));
                                maintainParam.put("paramName", obj1.optString("paramName"));
                                maintainParam.put("sortOrder", obj1.optString("sortOrder"));
                                childrenParams = obj1.optJSONArray("childrenParamList");
                                // Children are read one level deep only, and a child's own nested
                                // arrays are ignored. For a parameter with two children, the map
                                // gains a two-element childrenParamList, each element holding
                                // paramId, paramName and sortOrder.
                                if (childrenParams != null && childrenParams.length() > 0) {
                                    List<HashMap<String, String>> childrenParamList = new ArrayList<>();
                                    for (int j = 0; j < childrenParams.length(); j++) {
                                        obj2 = childrenParams.getJSONObject(j);
                                        childrenParam = new HashMap<>();
                                        childrenParam.put("paramId", obj2.optString("paramId"));
                                        childrenParam.put("paramName", obj2.optString("paramName"));
                                        childrenParam.put("sortOrder", obj2.optString("sortOrder"));
                                        childrenParamList.add(childrenParam);
                                    }
                                    maintainParam.put("childrenParamList", childrenParamList);
                                }
                                maintainParamList.add(maintainParam);
                            }
                            paramMap.put("maintainParamList", maintainParamList);
                        }
                        dataListData.add(paramMap);
                    }
                }
                maps.put("dataList", dataListData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            maps = null;
        }
        return maps;
    }

}
