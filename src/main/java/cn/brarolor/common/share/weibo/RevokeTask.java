/*
 * Runs the revoke request on its own thread, started by WeiboShare.logout(). It posts the current
 * token, with RevokeListener as the receiver, only when accessToken.a() is true; otherwise the
 * thread ends without a request, and no callback fires.
 */
package cn.brarolor.common.share.weibo;

import com.weibo.sdk.android.k;

/**
 * 用于取消授权的线程类。
 * 
 * 
 */
final class RevokeTask extends Thread {

	final WeiboShare share;

	RevokeTask(WeiboShare share) {
		this.share = share;
	}

	@Override
	public void run() {
		if (share.accessToken.a()) {
			k params = new k();
			params.a("access_token", share.accessToken.b());
			com.weibo.sdk.android.net.a.a("https://api.weibo.com/oauth2/revokeoauth2", params,
					"POST", new RevokeListener(this));
		}
	}
}
