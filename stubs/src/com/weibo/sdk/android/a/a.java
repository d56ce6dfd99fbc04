// Stand-in for the old Weibo Android SDK's single-sign-on handler (com.weibo.sdk.android.a, obfuscated a).
// a(f) asks the Weibo client for a session with startActivityForResult; the answer comes back
// through a(requestCode, resultCode, data), which the host forwards from onActivityResult:
// RESULT_OK with the values as extras (or an "error" extra), RESULT_CANCELED for cancel.
// Without a Weibo client nothing answers: no session.
package com.weibo.sdk.android.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.f;
import com.weibo.sdk.android.i;

public class a {

	public static final int REQUEST_CODE = 32973;

	private final Activity activity;
	private final b_2 auth;
	private f listener;

	public a(Activity activity, b_2 auth) {
		this.activity = activity;
		this.auth = auth;
	}

	public void a(f listener) {
		this.listener = listener;
		Intent intent = new Intent();
		intent.setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity");
		intent.putExtra("appKey", b_2.a());
		intent.putExtra("redirectUri", auth.redirectUrl);
		intent.putExtra("scope", auth.scope);
		try {
			// Without a Weibo client the SDK's handler falls back to its web sign-in dialog; this
			// stub never calls the listener.
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			// no Weibo client: no session
		}
	}

	public void a(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null) {
			String error = data.getStringExtra("error");
			if (error == null) {
				listener.a(data.getExtras());
			} else {
				listener.a(new i(error));
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.a();
		}
	}
}
