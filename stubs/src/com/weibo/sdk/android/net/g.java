// Stand-in for the old Weibo Android SDK's request listener (com.weibo.sdk.android.net, obfuscated g).
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.j;

public interface g {

	void a(String response);

	void a(j e);
}
