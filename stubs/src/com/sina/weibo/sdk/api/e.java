// Stand-in for the Weibo share SDK's base response (com.sina.weibo.sdk.api, obfuscated e):
// b is the error code (0 ok, 1 cancel, 2 failed), c the error text.
package com.sina.weibo.sdk.api;

public class e {

	public int b;
	public String c;
}
