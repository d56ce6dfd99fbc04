/*
 * Posts a request to the server and turns the reply's data object into Pojo instances through the
 * target class's constructor that takes a JSONObject. loadList reads an array under dataKey, and
 * loadOne reads one object.
 */
package cn.brarolor.publisher.common.download;

import android.util.Log;

import cn.brarolor.publisher.common.pojo.Pojo;
import cn.brarolor.publisher.common.resource.HttpUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PojoLoader {

	private Class pojoClass;
	String url;
	Map params;
	private String dataKey;

	public static JSONObject requestJson(String url, Map params) {
		JSONObject json = HttpUtil.postToServer(url, params);

		if (json != null) {
			try {
				int state = json.getInt("code");

				// Only a reply whose code is 200 yields data; a missing code, any other code, or
				// an absent data object gives null.
				if (state == 200) {
					return json.optJSONObject("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public PojoLoader(String url, String dataKey, Class pojoClass, Map params) {
		this.url = url;
		this.pojoClass = pojoClass;
		this.params = params;
		this.dataKey = dataKey;
	}

	public PojoLoader(String url, String dataKey, Class pojoClass) {
		this(url, dataKey, pojoClass, new HashMap());
	}

	public final ArrayList loadList() {
		JSONObject json = requestJson(this.url, this.params);
		if (json != null) {
			try {
				JSONArray array = json.getJSONArray(this.dataKey);
				ArrayList result = new ArrayList();
				try {
					Constructor ctor = this.pojoClass.getConstructor(JSONObject.class);

					if (ctor != null) {
						for (int i = 0; i < array.length(); i++) {
							// A construction failure stops the loop, but the items built so far
							// stay in the returned list.
							result.add((Pojo) ctor.newInstance(array.getJSONObject(i)));
						}
					}
				} catch (Exception e) {
					Log.e("DataLoader", "loadError:" + e);
				}
				return result;
			} catch (Exception e) {
			}
		}
		// Null when the request fails or data has no array under dataKey.
		return null;
	}

	public final Pojo loadOne() {
		JSONObject json = requestJson(this.url, this.params);
		if (json != null) {
			try {
				JSONObject content = json;
				// A null or empty dataKey builds from the data object itself; with dataKey "item",
				// data {"item":{...}} builds from the inner object.
				if ((this.dataKey != null) &&!"".equals(this.dataKey)) {
					content = json.getJSONObject(this.dataKey);
				}

				return (Pojo) this.pojoClass.getConstructor(JSONObject.class).newInstance(content);
			} catch (Exception e) {
				Log.e("DataLoader", "loadError:" + e);
			}
		}

		return null;
	}
	
}
