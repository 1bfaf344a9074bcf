/*
 * Rebuilds locally stored check and maintenance records from a JSON array string into lists of
 * string maps, one map per array element. The two static methods share the same flow and differ
 * only in which keys they copy. Values are read with optString, so absent keys become empty
 * strings. The exceptions are fileIds and files, which are added only when WarmhomeUtils.isEmpty
 * reports them non-empty. Neither method rethrows: a string that is not a JSON array returns null,
 * while a non-object element midway returns the maps built so far.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备本地数据解析
 */
public class DeviceLocalParser {
    /**
     * Copies the check-record fields of each element, including paramIds, paramValues, isFixs and
     * isOvers, as strings in array order.
     */
    public static ArrayList<HashMap<String, String>> parserCheckData(String data) {
        // dataList stays null only if the JSONArray constructor throws; once created, it is
        // returned even after a later failure.
        ArrayList<HashMap<String, String>> dataList = null;
        try {
            JSONArray rootJson = new JSONArray(data);
            JSONObject jsonObject;
            dataList = new ArrayList<>();
            for (int i = 0; i < rootJson.length(); i++) {
                jsonObject = rootJson.getJSONObject(i);
                HashMap<String, String> hm = new HashMap<>();
                hm.put("serialNo", jsonObject.optString("serialNo"));
                String fileIds = jsonObject.optString("fileIds");
                // When empty, fileIds is omitted rather than set to an empty string, so callers
                // must test whether the key is present; for example {"serialNo":"A1"} yields a map
                // without fileIds or files.
                if (!WarmhomeUtils.isEmpty(fileIds)) {
                    hm.put("fileIds", jsonObject.optString("fileIds"));
                }
                hm.put("remark", jsonObject.optString("remark"));
                hm.put("paramIds", jsonObject.optString("paramIds"));
                hm.put("paramValues", jsonObject.optString("paramValues"));
                hm.put("recordTime", jsonObject.optString("recordTime"));
                hm.put("userAccount", jsonObject.optString("userAccount"));
                hm.put("communityId", jsonObject.optString("communityId"));
                hm.put("lng", jsonObject.optString("lng"));
                hm.put("lat", jsonObject.optString("lat"));
                hm.put("isFixs", jsonObject.optString("isFixs"));
                hm.put("isOvers", jsonObject.optString("isOvers"));
                String files = jsonObject.optString("files");
                if (!WarmhomeUtils.isEmpty(files)) {
                    hm.put("files", jsonObject.optString("files"));
                }
                dataList.add(hm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Follows the same flow as parserCheckData for maintenance records: it copies maintainType,
     * maintainLevel and stopTime, and has no paramValues or isOvers.
     */
    public static ArrayList<HashMap<String, String>> parserMaintainData(String data) {
        ArrayList<HashMap<String, String>> dataList = null;
        try {
            JSONArray rootJson = new JSONArray(data);
            JSONObject jsonObject;
            dataList = new ArrayList<>();
            for (int i = 0; i < rootJson.length(); i++) {
                jsonObject = rootJson.getJSONObject(i);
                HashMap<String, String> hm = new HashMap<>();
                hm.put("serialNo", jsonObject.optString("serialNo"));
                hm.put("maintainType", jsonObject.optString("maintainType"));
                hm.put("maintainLevel", jsonObject.optString("maintainLevel"));
                String fileIds = jsonObject.optString("fileIds");
                if (!WarmhomeUtils.isEmpty(fileIds)) {
                    hm.put("fileIds", jsonObject.optString("fileIds"));
                }
                hm.put("remark", jsonObject.optString("remark"));
                hm.put("stopTime", jsonObject.optString("stopTime"));
                hm.put("recordTime", jsonObject.optString("recordTime"));
                hm.put("userAccount", jsonObject.optString("userAccount"));
                hm.put("communityId", jsonObject.optString("communityId"));
                hm.put("lng", jsonObject.optString("lng"));
                hm.put("lat", jsonObject.optString("lat"));
                hm.put("paramIds", jsonObject.optString("paramIds"));
                hm.put("isFixs", jsonObject.optString("isFixs"));
                String files = jsonObject.optString("files");
                if (!WarmhomeUtils.isEmpty(files)) {
                    hm.put("files", jsonObject.optString("files"));
                }
                dataList.add(hm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }
}
