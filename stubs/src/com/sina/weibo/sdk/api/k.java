// Stand-in for the Weibo share SDK's text-message request (com.sina.weibo.sdk.api, obfuscated k).
package com.sina.weibo.sdk.api;

public class k {

	/** transaction */
	public String a_3;
	public t b;
}
