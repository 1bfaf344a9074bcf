/*
 * Maps a device's basic details into a DeviceCheckModel under "model", alongside "errorMessage".
 * The result map is never null and has no "error" key; "model" is present only when error is 0,
 * and it is null when "data" is missing.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.model.DeviceCheckModel;
import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *@description <p>检测设备基本信息</p> 
 */
public class DeviceBaseInfoParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {
		Map<String, Object> rMap = new HashMap<String, Object>();
		rMap.put("errorMessage", jsonObject.optString("errorMessage"));
		DeviceCheckModel model = null;
		// The default of 1 means a reply without "error" gets no "model" key at all.
		int error = jsonObject.optInt("error", 1);
		// error为0表示没有错误，然后进行进一步的数据解析处理
		if(error == 0){
			JSONObject jo = jsonObject.optJSONObject("data");
			if(jo != null){
				model = new DeviceCheckModel();
				// optString gives "" for each missing field.
				model.setTypeName(jo.optString("typeName"));
				model.setDeviceName(jo.optString("deviceName"));
				model.setInstallAt(jo.optString("installAt"));
				model.setTypeNo(jo.optString("typeNo"));
				model.setSerialNo(jo.optString("serialNo"));
				model.setCommunityId(jo.optString("communityId"));
				model.setTypeId(jo.optString("typeId"));
			}
			rMap.put("model", model);
		}
		return rMap;
	}

}
