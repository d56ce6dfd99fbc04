/*
 * Receives the outcome of the login started by WeiboShare.authorize(). On success it builds an a_2
 * from the returned access_token and expires_in values and makes it the share's accessToken. Only
 * when that object's a() returns true does it request the user's profile, answered by
 * UserInfoListener, and pass the object to com.weibo.sdk.android.b.a.a. A cancel toasts
 * ShareStrings.authCancelled, an i error toasts the error prefix plus its message, and a j error
 * shows nothing.
 */
package cn.brarolor.common.share.weibo;

import android.os.Bundle;
import android.widget.Toast;

import cn.brarolor.common.share.ShareStrings;
import cn.brarolor.publisher.common.resource.UiUtil;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.f;
import com.weibo.sdk.android.i;
import com.weibo.sdk.android.j;
import com.weibo.sdk.android.k;

/**
 * 登录回调类。
 * 
 * 
 */
final class AuthListener implements f {

	final WeiboShare share;

	AuthListener(WeiboShare share) {
		this.share = share;
	}

	@Override
	public void a(Bundle values) {
		final String token = values.getString("access_token"); // 获取token
		final String expiresIn = values.getString("expires_in");

		// The share keeps this object even when a() returns false, so a later share() call starts
		// authorize() again.
		this.share.accessToken = new a_2(token, expiresIn);
		if (this.share.accessToken.a()) {
			final String uid = values.getString("uid");

			// 记录用户信息
			k params = new k();
			params.a("source", b_2.a());
			params.a("access_token", this.share.accessToken.b());
			params.a("uid", uid);
			com.weibo.sdk.android.net.a.a("https://api.weibo.com/2/users/show.json", params, "GET",
					new UserInfoListener(this.share));

			// 存储访问凭证
			com.weibo.sdk.android.b.a.a(this.share.activity, this.share.accessToken);
		}
	}

	@Override
	public void a() {
		UiUtil.showToast(share.activity, ShareStrings.authCancelled);
	}

	@Override
	public void a(j e) {
	}

	@Override
	public void a(i e) {
		Toast.makeText(share.activity,
				UiUtil.getString(ShareStrings.authErrorPrefix) + " " + e.getMessage(),
				Toast.LENGTH_SHORT).show();
	}
}
