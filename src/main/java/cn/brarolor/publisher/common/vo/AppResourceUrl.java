/*
 * Converts the resource URL set to and from JSON. The JSONObject constructor reads three keys with
 * optString, and toString writes the same three keys, so parsing a stored string back gives the
 * same values.
 */
package cn.brarolor.publisher.common.vo;

import cn.brarolor.publisher.common.pojo.Pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The resource URL set of POST /app/app-url!getAppUrl.action, read from the response's "data":
 * {"meUrl": page-image root, "baseUrl": article HTML root, "clearUrl": image prefix}.
 * toString() gives the same JSON, which AppUrlCache stores and reads back.
 */
public class AppResourceUrl extends Pojo {

	private String meUrl = "";
	private String baseUrl = "";
	private String clearUrl = "";

	public AppResourceUrl() {
	}

	public AppResourceUrl(JSONObject json) {
		// optString gives an empty string for a missing key, so a missing URL becomes "" rather
		// than null.
		this.meUrl = json.optString("meUrl");
		this.baseUrl = json.optString("baseUrl");
		this.clearUrl = json.optString("clearUrl");
	}

	public String getMeUrl() {
		return meUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getImageUrlPrefix() {
		return clearUrl;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// put throws only for a null key or a non-finite number, and neither can happen with
			// these string values.
			json.put("meUrl", meUrl).put("baseUrl", baseUrl).put("clearUrl", clearUrl);
		} catch (JSONException e) {
		}
		return json.toString();
	}
}
