// Stand-in for the old Weibo Android SDK's sign-in listener (com.weibo.sdk.android, obfuscated f).
package com.weibo.sdk.android;

import android.os.Bundle;

public interface f {

	/** Signed in: the answer's values (access_token, expires_in, uid). */
	void a(Bundle values);

	/** Cancelled. */
	void a();

	void a(j e);

	void a(i e);
}
