/*
 * Forwards the outcome of QqShare.shareWebpage to the listener: a JSON response as is and the
 * no-argument callback as null. Errors are only printed to standard output.
 */
package cn.brarolor.common.share.tencent;

import org.json.JSONObject;

final class QqShareCallback implements com.tencent.tauth.c {

	final QqShare share;

	QqShareCallback(QqShare share) {
		this.share = share;
	}

	@Override
	public final void a(com.tencent.tauth.f error) {

		System.out.println(error.a + " m:" + error.b + " d:" + error.c);
	}

	@Override
	public final void a(JSONObject response) {

		if (share.listener != null) {

			share.listener.accept(response);
		}
	}

	@Override
	public final void a() {

		if (share.listener != null) {

			share.listener.accept(null);
		}
	}
}
