// Stand-in for the old Weibo Android SDK's app registration (com.weibo.sdk.android, obfuscated b_2):
// keeps the app key, redirect URL and scope it is given.
package com.weibo.sdk.android;

public class b_2 {

	private static String appKey;
	public final String redirectUrl;
	public final String scope;

	private b_2(String redirectUrl, String scope) {
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	public static b_2 a(String appKey, String redirectUrl, String scope) {
		b_2.appKey = appKey;
		return new b_2(redirectUrl, scope);
	}

	/** The app key last given to a(String, String, String). */
	public static String a() {
		return appKey;
	}
}
