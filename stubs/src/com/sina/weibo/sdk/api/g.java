// Stand-in for the Weibo share SDK's API object (com.sina.weibo.sdk.api, obfuscated g).
// Client installed / supported / version come from the device's package com.sina.weibo; a share
// request is handed to that client as an intent; nothing goes over the network.
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class g {

	private final Context context;
	private final String appKey;

	public g(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	private PackageInfo client() {
		try {
			return context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Registers the app with the client. */
	public boolean a() {
		return b();
	}

	/** Weibo client installed. */
	public boolean b() {
		return client() != null;
	}

	/** Client supports the share API. */
	public boolean c() {
		return b();
	}

	/** Client version, or -1 without a client. */
	@SuppressWarnings("deprecation")
	public int d() {
		PackageInfo info = client();
		return info == null ? -1 : info.versionCode;
	}

	public boolean a(Activity activity, m request) {
		return send(activity, request.a_3, request.b.a, request.b.b);
	}

	public boolean a(Activity activity, k request) {
		return send(activity, request.a_3, request.b.a, null);
	}

	private boolean send(Activity activity, String transaction, TextObject text, ImageObject image) {
		Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY");
		intent.setPackage("com.sina.weibo");
		intent.putExtra("_weibo_appPackage", context.getPackageName());
		intent.putExtra("_weibo_appKey", appKey);
		intent.putExtra("_weibo_transaction", transaction);
		if (text != null) {
			intent.putExtra("_weibo_message_text", text.g);
		}
		if (image != null) {
			intent.putExtra("_weibo_message_image", image.imageData);
		}
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
