/*
 * Handles the outcome of the login that QqShare.loginOrLogout starts. The no-argument callback
 * shows the loginCancelled string, and the error callback shows loginError followed by the error's
 * b field. A non-null JSON result saves openid, access_token and expires_in under
 * SHARED_KEY_TENCENT, then requests user/get_simple_userinfo with a QqUserInfoCallback.
 */
package cn.brarolor.common.share.tencent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.Toast;

import cn.brarolor.common.share.ShareStrings;
import cn.brarolor.publisher.common.resource.UiUtil;

import org.json.JSONObject;

final class QqLoginCallback implements com.tencent.tauth.c {

	final QqShare share;

	QqLoginCallback(QqShare share) {
		this.share = share;
	}

	@Override
	public final void a() {

		UiUtil.showToast(share.activity, ShareStrings.loginCancelled);
	}

	@Override
	public final void a(com.tencent.tauth.f error) {

		String loginError = UiUtil.getString(ShareStrings.loginError);
		Toast.makeText(share.activity, loginError + " " + error.b, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void a(JSONObject values) {

		if (values != null) {

			final SharedPreferences sp = this.share.activity.getSharedPreferences("SHARED_KEY_TENCENT",
					Context.MODE_PRIVATE);
			final Editor editor = sp.edit();
			editor.putString("openid", values.optString("openid"));
			editor.putString("access_token", values.optString("access_token"));
			editor.putString("expires_in", values.optString("expires_in"));
			editor.commit();

			// This request is made only after the commit, so the openid that QqUserInfoCallback
			// reads back from the same preferences is the one just saved.
			this.share.tencent
					.a("user/get_simple_userinfo", null, "GET", new QqUserInfoCallback(share));
		}
	}
}
