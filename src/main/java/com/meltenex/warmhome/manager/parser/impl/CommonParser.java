/*
 * Turns a generic server reply into a flat result map, or returns null when "error" is non-zero or
 * a required field is missing or of the wrong type. Inside "data" it looks for one marker key in a
 * fixed order (updateResult, result, createResult, sendResult, uploadResult, resCode, statusCode)
 * and copies only the fields that go with the first one found. The top-level "error" and
 * "errorMessage" are added last, so a caller gets them only when the data parse succeeds.
 */
package com.meltenex.warmhome.manager.parser.impl;

import com.meltenex.warmhome.manager.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *                              说明：所有请求的通用解析器
 *                                      
 *              解析每个关键字时在key不存在时要进行对应的判断赋值
 *                                      
 */
public class CommonParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jsonObject) {

		Map<String, Object> rMap=null;
		try {
			
			// optInt defaults to 0, so a reply with no "error" key is treated as success.
			int error = jsonObject.optInt("error");
			String errorMessage = jsonObject.optString("errorMessage");
			if (error == 0) {
				rMap=new HashMap<String, Object>();
		
				JSONObject data = jsonObject.optJSONObject("data");
				// A missing or non-object "data" is replaced by an empty object, so no marker
				// matches and the map holds only error and errorMessage.
				if (data == null) {
					data = new JSONObject();
				}
			//  当data是个大json的时候 ，就选择手动加判空
				if(!data.isNull("updateResult")){//用来判断是否更新版本 返回的值为 0 无更新；1 需要更新
					
					// A non-zero updateResult requires updateDescript; if it is absent, getString
					// throws and the whole result becomes null. Example:
					// {"updateResult":1,"updateDescript":"v2"} gives updateResult 1,
					// updateDescript "v2", error 0 and errorMessage "".
					if (data.getInt("updateResult") != 0) {
						rMap.put("updateResult", data.getInt("updateResult"));
						rMap.put("updateDescript", data.getString("updateDescript"));
					} else {
						// When updateResult is 0, statusCode and statusDesc are always put in the
						// map, as "" when they are absent or null.
						rMap.put("updateResult", data.getInt("updateResult"));
					
						if(!data.isNull("statusCode")){
							rMap.put("statusCode", data.getString("statusCode"));
						}else{
							rMap.put("statusCode", "");
						}
						if(!data.isNull("statusDesc")){
							rMap.put("statusDesc", data.getString("statusDesc"));
						}else{
							rMap.put("statusDesc", "");
						}
					}
					
				}else if(!data.isNull("result")){//用来判断最新放里检测时返回的结果 0 不是最新的，1 已经是最新的
					// This is checked only when updateResult is absent, so a data object that
					// holds both keys yields just the update fields.
					rMap.put("result", data.getString("result"));
				}else if (!data.isNull("createResult")){//用来判断是否派单 返回的值为 0 派单失败；1 派单成功
				
					rMap.put("createResult", data.getInt("createResult"));
					if(!data.isNull("createDescript")){
						rMap.put("createDescript", data.getString("createDescript"));
					}

					if(!data.isNull("attendanceRecordId")){//* 点击派单之后，所产生的ID
						rMap.put("attendanceRecordId", data.getString("attendanceRecordId"));
					}
				
				}else if(!data.isNull("sendResult")){//用来判断是否发送短信  返回的值为 0   发送失败；  1  发送成功
					
					if (data.getInt("sendResult") != 0) {
						rMap.put("sendResult", data.getInt("sendResult"));
						rMap.put("sendDescript", data.getString("sendDescript"));
					} else {
						rMap.put("sendResult", data.getInt("sendResult"));
					}
				}else if(!data.isNull("uploadResult")){//用来判断上传文件 返回的值为 0 上传失败；1 上传成功
					
					// The non-zero case requires uploadDescript and the zero case requires fileId;
					// if either is missing, an exception is thrown and the result is null.
					if (data.getInt("uploadResult") != 0) {
						rMap.put("uploadResult", data.getInt("uploadResult"));
						rMap.put("uploadDescript", data.getString("uploadDescript"));
					} else {
						rMap.put("uploadResult", data.getInt("uploadResult"));
						rMap.put("fileId", data.getString("fileId"));
					}
				}else if(!data.isNull("resCode")){
				
					// Once resCode is present, both resCode and resMsg are required.
					rMap.put("resCode", data.getInt("resCode"));
					rMap.put("resMsg", data.getString("resMsg"));
				}else if(!data.isNull("statusCode")){
					// Under this last marker only statusCode is required; the five companion
					// fields are copied only when present.
					rMap.put("statusCode", data.getString("statusCode"));
					if(!data.isNull("statusDesc")){
						rMap.put("statusDesc", data.getString("statusDesc"));
					}
					if(!data.isNull("dealStatus")){
						rMap.put("dealStatus", data.getString("dealStatus"));
					}
					if(!data.isNull("selfStatusCode")){
						rMap.put("selfStatusCode", data.getString("selfStatusCode"));
					}
					if(!data.isNull("selfStatusDesc")){
						rMap.put("selfStatusDesc", data.getString("selfStatusDesc"));
					}
					if(!data.isNull("tips")){
						rMap.put("tips", data.getString("tips"));
					}
				}
				rMap.put("error", error);
				rMap.put("errorMessage", errorMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException discards the partly filled map instead of returning it.
			rMap=null;
		}
		return rMap;
	}
}
