// Stand-in for the old Weibo Android SDK's request parameters (com.weibo.sdk.android, obfuscated k).
package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class k {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void a(String key, String value) {
		values.put(key, value);
	}
}
