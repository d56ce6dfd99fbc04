// Stand-in for the Weibo share SDK's multi-message (com.sina.weibo.sdk.api, obfuscated u).
package com.sina.weibo.sdk.api;

public class u {

	public TextObject a;
	public ImageObject b;
}
