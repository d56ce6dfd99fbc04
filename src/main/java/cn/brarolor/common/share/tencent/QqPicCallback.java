/*
 * Receives the outcome of the t/add_pic_t POST that QqShare.sharePic sends. A JSON response goes
 * to the QqShare listener when one is set. Every exception overload does nothing, so neither the
 * listener nor the user hears about a failed post.
 */
package cn.brarolor.common.share.tencent;

import com.tencent.a.i;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

final class QqPicCallback implements com.tencent.tauth.b {

	final QqShare share;

	QqPicCallback(QqShare share) {
		this.share = share;
	}

	@Override
	public final void a(JSONObject response) {

		if (share.listener != null) {

			share.listener.accept(response);

		}
	}

	@Override
	public final void a(com.tencent.a.e e) {

	}

	@Override
	public final void a(i e) {

	}

	@Override
	public final void a(MalformedURLException e) {

	}

	@Override
	public final void a(IOException e) {

	}

	@Override
	public final void a(JSONException e) {

	}

	@Override
	public final void a(ConnectTimeoutException e) {

	}

	@Override
	public final void a(SocketTimeoutException e) {

	}

	@Override
	public final void a(Exception e) {

	}
}
