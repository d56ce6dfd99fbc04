// Stand-in for the old Weibo Android SDK's request error (com.weibo.sdk.android, obfuscated j).
package com.weibo.sdk.android;

public class j extends Exception {

	public j(String message) {
		super(message);
	}
}
