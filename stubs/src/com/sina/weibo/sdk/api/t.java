// Stand-in for the Weibo share SDK's text-only message (com.sina.weibo.sdk.api, obfuscated t).
package com.sina.weibo.sdk.api;

public class t {

	public TextObject a;
}
