// Stand-in for the Tencent Open SDK entry (com.tencent.tauth, obfuscated d).
// Holds the session it is given. Login and QZone share ask the QQ client with
// startActivityForResult; the answer comes back through a(requestCode, resultCode, data), which the
// host forwards from onActivityResult: RESULT_OK with a "key_response" JSON extra, else cancel.
// A login answer sets the session from its access_token, expires_in and openid.
// Graph calls answer with what a test put in `replies` (by graph path), else an IOException;
// the last call's params are kept in `lastParams`.
// Nothing goes over the network. Without a QQ client nothing answers: no session.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class d {

	public static final Map<String, String> replies = new ConcurrentHashMap<String, String>();
	/** The params of the last graph call. */
	public static Bundle lastParams;
	public static final int REQUEST_LOGIN = 11101;
	public static final int REQUEST_SHARE = 10104;

	private final String appId;
	private String token;
	private long expiresTime;
	private String openId;
	private c pending;

	private d(String appId) {
		this.appId = appId;
	}

	public static d a(String appId, Context context) {
		return new d(appId);
	}

	/** expiresIn is in seconds from now. */
	public void a(String token, String expiresIn) {
		this.token = token;
		try {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			expiresTime = 0;
		}
	}

	public void a(String openId) {
		this.openId = openId;
	}

	/** Session valid: a token that has not expired. */
	public boolean a() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	public String b() {
		return openId;
	}

	/** Logout. */
	public void a(Context context) {
		token = null;
		openId = null;
		expiresTime = 0;
	}

	/** Login. */
	public int a(Activity activity, String scope, c listener) {
		Bundle params = new Bundle();
		params.putString("scope", scope);
		return ask(activity, "login", params, listener, REQUEST_LOGIN);
	}

	/** QZone share. */
	public void a(Activity activity, Bundle params, c listener) {
		ask(activity, "shareToQzone", params, listener, REQUEST_SHARE);
	}

	private int ask(Activity activity, String action, Bundle params, c listener, int requestCode) {
		pending = listener;
		Intent intent = new Intent();
		intent.setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity");
		intent.putExtra("key_action", action);
		intent.putExtra("key_params", params);
		intent.putExtra("appid", appId);
		try {
			activity.startActivityForResult(intent, requestCode);
			return 0;
		} catch (ActivityNotFoundException e) {
			// The SDK falls back to its own web page when QQ is missing; this stub returns -1 and
			// never calls the listener.
			return -1;
		}
	}

	public void a(int requestCode, int resultCode, Intent data) {
		if (pending == null || (requestCode != REQUEST_LOGIN && requestCode != REQUEST_SHARE)) {
			return;
		}
		c listener = pending;
		pending = null;
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.a();
			return;
		}
		try {
			JSONObject response = new JSONObject(data.getStringExtra("key_response"));
			if (requestCode == REQUEST_LOGIN) {
				a(response.optString("access_token"), response.optString("expires_in"));
				a(response.optString("openid"));
			}
			listener.a(response);
		} catch (JSONException e) {
			listener.a(new f(-4, e.getMessage(), null));
		}
	}

	/** Graph API request. */
	public void a(String graphPath, Bundle params, String method, b listener) {
		lastParams = params;
		String reply = replies.get(graphPath);
		if (reply == null) {
			listener.a(new IOException("no answer for " + method + " " + graphPath));
			return;
		}
		try {
			listener.a(new JSONObject(reply));
		} catch (JSONException e) {
			listener.a(e);
		}
	}
}
