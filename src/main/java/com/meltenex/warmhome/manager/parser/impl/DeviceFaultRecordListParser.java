/*
 * Parses a paged device fault record list response. After reading the integer error code and
 * message, a code of 0 leads to copying the total, pageIndex and matchTotal strings and building
 * one map per dataList entry with eight string fields. Besides the fault fields, each entry also
 * carries serialNo, deviceType and deviceName. Strict getters are used for the envelope and paging
 * keys, so an absent one throws JSONException and the caller gets null, while per-entry fields
 * fall back to empty strings instead.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备故障查询列表解析
 */
public class DeviceFaultRecordListParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        HashMap<String, Object> rootMap = new HashMap<>();
        try {
            // getInt and getString on the envelope fail fast: a response without errorMessage
            // returns null even when error is nonzero.
            int error = json.getInt("error");
            String errorMessage = json.getString("errorMessage");
            if (error == 0) {
                JSONObject rootJson = json.getJSONObject("data");
                if (rootJson != null) {
                    String total = rootJson.getString("total");
                    String pageIndex = rootJson.getString("pageIndex");
                    String matchTotal = rootJson.getString("matchTotal");
                    // Paging values are stored before the list is read, but an exception from
                    // dataList still nulls the whole map, so partial paging data never reaches the
                    // caller.
                    rootMap.put("total", total);
                    rootMap.put("pageIndex", pageIndex);
                    rootMap.put("matchTotal", matchTotal);

                    JSONArray dataJson = rootJson.getJSONArray("dataList");
                    // An empty array skips the data key, so callers should not expect an empty
                    // list.
                    if (dataJson != null && dataJson.length() > 0) {
                        ArrayList<HashMap<String, Object>> dataLists = new ArrayList<>();
                        for (int i = 0; i < dataJson.length(); i++) {
                            JSONObject jsonObject = dataJson.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<>();
                            // isNull covers both an absent key and an explicit JSON null; for an
                            // entry {"faultId":null}, faultId maps to "" and the absent serialNo
                            // maps to "" as well.
                            if (!jsonObject.isNull("serialNo")) {
                                map.put("serialNo", jsonObject.getString("serialNo"));
                            } else {
                                map.put("serialNo", "");
                            }

                            if (!jsonObject.isNull("faultId")) {
                                map.put("faultId", jsonObject.getString("faultId"));
                            } else {
                                map.put("faultId", "");
                            }

                            if (!jsonObject.isNull("deviceType")) {
                                map.put("deviceType", jsonObject.getString("deviceType"));
                            } else {
                                map.put("deviceType", "");
                            }
                            if (!jsonObject.isNull("deviceName")) {
                                map.put("deviceName", jsonObject.getString("deviceName"));
                            } else {
                                map.put("deviceName", "");
                            }

                            if (!jsonObject.isNull("faultLevel")) {
                                map.put("faultLevel", jsonObject.getString("faultLevel"));
                            } else {
                                map.put("faultLevel", "");
                            }
                            if (!jsonObject.isNull("faultStatus")) {
                                map.put("faultStatus", jsonObject.getString("faultStatus"));
                            } else {
                                map.put("faultStatus", "");
                            }

                            if (!jsonObject.isNull("foundTime")) {
                                map.put("foundTime", jsonObject.getString("foundTime"));
                            } else {
                                map.put("foundTime", "");
                            }

                            if (!jsonObject.isNull("problemRemark")) {
                                map.put("problemRemark", jsonObject.getString("problemRemark"));
                            } else {
                                map.put("problemRemark", "");
                            }

                            dataLists.add(map);
                        }
                        rootMap.put("data", dataLists);
                    }
                }
            }
            // Written last, error and errorMessage appear on every non-null result, whatever the
            // code.
            rootMap.put("error", error);
            rootMap.put("errorMessage", errorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
            rootMap = null;
        }
        return rootMap;
    }

}
