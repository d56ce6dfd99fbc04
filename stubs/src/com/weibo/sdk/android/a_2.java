// Stand-in for the old Weibo Android SDK's access token (com.weibo.sdk.android, obfuscated a_2).
// Holds the token and expiry it is given; nothing is fetched.
package com.weibo.sdk.android;

import android.text.TextUtils;

public class a_2 {

	private String token = "";
	/** Read by the token keeper com.weibo.sdk.android.b.a. */
	public long expiresTime = 0;

	public a_2() {
	}

	/** expiresIn is in seconds from now, as the sign-in answer gives it. */
	public a_2(String token, String expiresIn) {
		c(token);
		if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
			a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
	}

	/** Session valid: a token that has not expired. */
	public boolean a() {
		return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
	}

	public String b() {
		return token;
	}

	public void c(String token) {
		this.token = token;
	}

	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
