// Stand-in for the Weibo share SDK's share response (com.sina.weibo.sdk.api, obfuscated l):
// read from the Weibo client's answer extras.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class l extends e {

	public l(Bundle bundle) {
		b = bundle.getInt("_weibo_resp_errcode");
		c = bundle.getString("_weibo_resp_errstr");
	}
}
