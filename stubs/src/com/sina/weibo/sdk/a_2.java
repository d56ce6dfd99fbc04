// Stand-in for the Weibo share SDK's API factory (com.sina.weibo.sdk, obfuscated a_2).
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.api.g;

public class a_2 {

	public static g a(Context context, String appKey) {
		return new g(context, appKey);
	}
}
