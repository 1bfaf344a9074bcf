/*
 * Turns an upload reply into a map, or returns null when the top-level "error" is nonzero or a
 * required key is missing; in that case the JSONException is only printed.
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
 * 文件上传结果
 *
 */
public class PicReturnParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject jObject) {
		Map<String, Object> rMap = null;
		try {
			int error = jObject.getInt("error");

			if (error == 0) {
				rMap = new HashMap<String, Object>();
				JSONObject data = jObject.getJSONObject("data");
				// A result of 0 carries "fileId", and any other value carries "uploadDescript"
				// instead; for example, 3 gives uploadResult=3 plus its description.
				if (data.getInt("uploadResult") != 0) {
					rMap.put("uploadResult", data.getInt("uploadResult"));
					rMap.put("uploadDescript", data.getString("uploadDescript"));
				} else {
					rMap.put("uploadResult", data.getInt("uploadResult"));
					rMap.put("fileId", data.getString("fileId"));
				}

			}
			return rMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
