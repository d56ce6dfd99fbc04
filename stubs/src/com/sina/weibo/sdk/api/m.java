// Stand-in for the Weibo share SDK's multi-message request (com.sina.weibo.sdk.api, obfuscated m).
package com.sina.weibo.sdk.api;

public class m {

	/** transaction */
	public String a_3;
	public u b;
}
