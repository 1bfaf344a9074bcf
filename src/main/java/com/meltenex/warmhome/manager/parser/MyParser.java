/*
 * Contract for response parsers: turn one JSON object into a key-to-value map.
 */
package com.meltenex.warmhome.manager.parser;

import java.util.Map;

import org.json.JSONObject;

public interface MyParser {
	Map<String, Object> parser(JSONObject jsonObject);
}
