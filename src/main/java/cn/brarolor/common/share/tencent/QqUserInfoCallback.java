/*
 * Handles the user/get_simple_userinfo reply that QqLoginCallback requests. When ret is 0, it
 * saves the nickname, gender and figureurl_1 under SHARED_KEY_TENCENT. Only for a QqShare built
 * with the fetchUserInfo overload does it also pass the listener a Map of uid, nick, gravatar, sex
 * and type. All other overloads ignore failures.
 */
package cn.brarolor.common.share.tencent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.a.i;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

final class QqUserInfoCallback implements com.tencent.tauth.b {

	final QqShare share;

	QqUserInfoCallback(QqShare share) {
		this.share = share;
	}

	@Override
	public void a(JSONObject response) {

		try {
			// getInt throws if "ret" is missing; that exception is caught below and ignored. A
			// nonzero ret also saves nothing and notifies no one.
			if (response.getInt("ret") == 0) {

				final SharedPreferences sp = share.activity.getSharedPreferences("SHARED_KEY_TENCENT",
						Context.MODE_PRIVATE);

				// The openid was saved by QqLoginCallback before this request was made. The
				// default is used only if that key is absent.
				String uid = sp.getString("openid", "");
				final Editor editor = sp.edit();
				String name = response.optString("nickname");
				editor.putString("nickname", name);
				editor.putString("sex", response.optString("gender"));
				editor.putString("figureurl_qq_1", response.optString("figureurl_1"));
				editor.putString("figureurl_1", response.optString("figureurl_1"));
				editor.commit();

				// withUserInfo is true only for the QqShare(Activity, byte) constructor.
				if (share.withUserInfo && share.listener != null) {

					Map<String, Object> data = new HashMap<String, Object>();
					data.put("uid", uid);
					data.put("nick", name);
					data.put("gravatar", response.optString("figureurl_1"));
					data.put("sex", response.optString("gender"));
					data.put("type", 1); // qq为1
					share.listener.accept(data);
				}
			}

		} catch (JSONException e) {

		}
	}

	@Override
	public void a(IOException e) {

	}

	@Override
	public void a(MalformedURLException e) {

	}

	@Override
	public void a(JSONException e) {

	}

	@Override
	public void a(ConnectTimeoutException e) {

	}

	@Override
	public void a(SocketTimeoutException e) {

	}

	@Override
	public void a(com.tencent.a.e e) {

	}

	@Override
	public void a(i e) {

	}

	@Override
	public void a(Exception e) {

	}
}
