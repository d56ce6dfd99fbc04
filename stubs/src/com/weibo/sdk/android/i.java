// Stand-in for the old Weibo Android SDK's sign-in error (com.weibo.sdk.android, obfuscated i).
package com.weibo.sdk.android;

public class i extends Exception {

	public i(String message) {
		super(message);
	}
}
