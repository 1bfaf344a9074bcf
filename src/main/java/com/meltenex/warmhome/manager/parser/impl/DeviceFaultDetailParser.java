/*
 * Turns the response for one device fault's detail into a map. The integer error code and its
 * message are copied first; then, only for code 0, the data object's fault fields and its two
 * picture lists are copied. Each scalar field goes through optString, so absent keys yield empty
 * strings rather than failures. Only a missing or non-numeric error, or a picture list element
 * that is not an object, raises JSONException, and then the method returns null instead of a
 * partial map.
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
 * 设备故障 当前故障/历史故障 详情解析
 *
 */
public class DeviceFaultDetailParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        Map<String, Object> reMap;
        try {
            reMap = new HashMap<>();
            int error = json.getInt("error");
            // error is stored as an Integer before anything else, but a later exception still
            // discards the whole map.
            reMap.put("error", error);
            reMap.put("errorMessage", json.optString("errorMessage"));
            if (error == 0) {
                // optJSONObject returns null when data is absent or not an object; the data key is
                // then still set, with a null value, so callers see data present but null.
                JSONObject dataJo = json.optJSONObject("data");
                Map<String, Object> dataMap = null;
                if (dataJo != null) {
                    dataMap = new HashMap<>();
                    dataMap.put("deviceName", dataJo.optString("deviceName"));
                    dataMap.put("faultLevel", dataJo.optString("faultLevel"));
                    dataMap.put("problemRemark", dataJo.optString("problemRemark"));
                    dataMap.put("faultStatus", dataJo.optString("faultStatus"));
                    dataMap.put("foundTime", dataJo.optString("foundTime"));
                    dataMap.put("repairStartTime", dataJo.optString("repairStartTime"));
                    dataMap.put("repairEndTime", dataJo.optString("repairEndTime"));
                    dataMap.put("causeAnalysis", dataJo.optString("causeAnalysis"));
                    dataMap.put("processRemark", dataJo.optString("processRemark"));
                    dataMap.put("effectAfter", dataJo.optString("effectAfter"));
                    dataMap.put("stopTime", dataJo.optString("stopTime"));
                    // picList and handlePicList are added only when the array exists; an empty
                    // array gives an empty list, while a missing one leaves the key out.
                    JSONArray picJA = dataJo.optJSONArray("picList");
                    if (picJA != null) {
                        JSONObject picOb;
                        List<HashMap<String, String>> picList = new ArrayList<>();
                        for (int i = 0; i < picJA.length(); i++) {
                            // getJSONObject throws if an element is not an object, which aborts
                            // the whole parse. For example a picList of two objects yields two
                            // maps, each with smallPicUrl and bigPicUrl, holding empty strings
                            // where the URLs are absent.
                            picOb = picJA.getJSONObject(i);
                            HashMap<String, String> picMap = new HashMap<>();
                            picMap.put("smallPicUrl", picOb.optString("smallPicUrl"));
                            picMap.put("bigPicUrl", picOb.optString("bigPicUrl"));
                            picList.add(picMap);
                        }
                        dataMap.put("picList", picList);
                    }
                    JSONArray handlePicJA = dataJo.optJSONArray("handlePicList");
                    if (handlePicJA != null) {
                        JSONObject handlerPicOb;
                        List<HashMap<String, String>> handlePicList = new ArrayList<>();
                        for (int i = 0; i < handlePicJA.length(); i++) {
                            handlerPicOb = handlePicJA.getJSONObject(i);
                            HashMap<String, String> picMap = new HashMap<>();
                            picMap.put("smallPicUrl", handlerPicOb.optString("smallPicUrl"));
                            picMap.put("bigPicUrl", handlerPicOb.optString("bigPicUrl"));
                            handlePicList.add(picMap);
                        }
                        dataMap.put("handlePicList", handlePicList);
                    }
                }
                reMap.put("data", dataMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reMap = null;
        }
        return reMap;
    }

}
