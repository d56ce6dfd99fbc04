// Stand-in for the old Weibo Android SDK's token keeper (com.weibo.sdk.android.b, obfuscated a):
// writes the token to the prefs WeiboShare reads back.
package com.weibo.sdk.android.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.a_2;

public class a {

	public static void a(Context context, a_2 token) {
		SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android",
				Context.MODE_APPEND).edit();
		editor.putString("token", token.b());
		editor.putLong("expiresTime", token.expiresTime);
		editor.commit();
	}
}
