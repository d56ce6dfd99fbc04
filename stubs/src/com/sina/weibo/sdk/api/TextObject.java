// Stand-in for the Weibo share SDK's text object (com.sina.weibo.sdk.api.TextObject); g is the text.
package com.sina.weibo.sdk.api;

public class TextObject {

	public String g;
}
