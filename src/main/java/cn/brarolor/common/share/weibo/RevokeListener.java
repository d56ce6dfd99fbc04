package cn.brarolor.common.share.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weibo.sdk.android.j;
import com.weibo.sdk.android.net.g;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消授权的回调接口。
 * 
 * 
 */
final class RevokeListener implements g {

	final RevokeTask task;

	RevokeListener(RevokeTask task) {
		this.task = task;
	}

	@Override
	public void a(String response) {
		// Only a reply whose "result" is the string "true" clears the cached user info and the
		// stored token. An empty reply, one that is not JSON or any other result changes nothing and
		// gives the callback 1, as a request error does.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject revokeJsonObject = new JSONObject(response);
				if ("true".equals(revokeJsonObject.getString("result"))) {
					// 清除存储的登录信息
					WeiboShare.saveUserInfo(null);

					// 这里清除sso授权
					SharedPreferences prefs = task.share.activity.getSharedPreferences(
							"com_weibo_sdk_android", Context.MODE_APPEND);
					SharedPreferences.Editor editor = prefs.edit();
					editor.clear();
					editor.commit();
					task.share.accessToken.c("");

					if (task.share.callback != null) {
						// 0为退出成功
						task.share.callback.accept(0);
					}
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		a((j) null);
	}

	@Override
	public void a(j e) {
		if (task.share.callback != null) {
			// 1为退出失败
			task.share.callback.accept(1);
		}
	}
}
