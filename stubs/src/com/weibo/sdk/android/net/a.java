// Stand-in for the old Weibo Android SDK's HTTP runner (com.weibo.sdk.android.net, obfuscated a).
// Nothing goes over the network: the answer to a URL is what a test put in `replies`; with none
// the listener gets an error j. The listener is called on the caller's thread.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.j;
import com.weibo.sdk.android.k;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a {

	public static final Map<String, String> replies = new ConcurrentHashMap<String, String>();

	public static void a(String url, k params, String httpMethod, g listener) {
		String reply = replies.get(url);
		if (reply != null) {
			listener.a(reply);
		} else {
			listener.a(new j("no answer for " + httpMethod + " " + url));
		}
	}
}
