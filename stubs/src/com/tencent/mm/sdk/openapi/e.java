// Stand-in for the WeChat SDK's API object (IWXAPI, com.tencent.mm.sdk.openapi, obfuscated e).
// "Installed" is whether the device has the package com.tencent.mm. a(j) hands the request to the
// WeChat client as an intent; handleIntent reads WeChat's answer intent ("_wxapi_command_type",
// "_wxapi_baseresp_errcode") and calls the handler. Nothing goes over the network.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class e {

	private static final int COMMAND_SENDMESSAGE = 2;
	private static final int COMMAND_GETMESSAGE = 3;
	private static final int COMMAND_SHOWMESSAGE = 4;

	private final Context context;
	private String appId;

	public e(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	/** Registers the app id. */
	public boolean a(String appId) {
		this.appId = appId;
		return a();
	}

	/** WeChat installed. */
	public boolean a() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException ex) {
			return false;
		}
	}

	/** Sends a message request to WeChat. */
	public boolean a(j req) {
		// Sends without any check, unlike the SDK, whose sendReq returns false when the request's
		// checkArgs fails, for example for a thumbData over 32 KB.
		Intent intent = new Intent();
		intent.setClassName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("_wxapi_command_type", COMMAND_SENDMESSAGE);
		intent.putExtra("_mmessage_appPackage", context.getPackageName());
		intent.putExtra("_wxapi_appid", appId);
		intent.putExtra("_wxapi_basereq_transaction", req.a);
		intent.putExtra("_wxapi_sendmessagetowx_req_scene", req.c_3);
		intent.putExtra("_wxobject_title", req.b.title);
		intent.putExtra("_wxobject_description", req.b.description);
		intent.putExtra("_wxobject_thumbdata", req.b.thumbData);
		intent.putExtra("_wxwebpageobject_webpageUrl", req.b.mediaObject.webpageUrl);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException ex) {
			return false;
		}
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra("_wxapi_command_type")) {
			return false;
		}
		int type = intent.getIntExtra("_wxapi_command_type", 0);
		if (type == COMMAND_GETMESSAGE || type == COMMAND_SHOWMESSAGE) {
			// The SDK builds the request class that matches the command type; this stub hands over
			// only a bare BaseReq.
			handler.onReq(new BaseReq());
		} else {
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
			handler.onResp(resp);
		}
		return true;
	}
}
