/*
 * Turns the profile reply requested by AuthListener into a map of uid, nick, gravatar, sex and
 * type 0. It caches that map through WeiboShare.saveUserInfo. Only for a share built with
 * notifyOnLogin does it also pass the map to the callback. Errors from the request or from parsing
 * are shown as a toast of their message.
 */
package cn.brarolor.common.share.weibo;

import cn.brarolor.publisher.common.resource.UiUtil;

import com.weibo.sdk.android.j;
import com.weibo.sdk.android.net.g;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户信息回调接口。
 * 
 * 
 */
final class UserInfoListener implements g {

	final WeiboShare share;

	UserInfoListener(WeiboShare share) {
		this.share = share;
	}

	@Override
	public void a(String jsonString) {
		// A parse or storage error is shown as a request error is; neither the cache nor the
		// callback is updated.
		try {
			JSONObject json = new JSONObject(jsonString);
			final String uid = json.optString("id");
			final String nick = json.optString("screen_name");
			final String gravatar = json.optString("profile_image_url");
			// Any gender other than "f", including a missing one, gives "男".
			String sex = "男";
			if (json.optString("gender").equals("f")) {
				sex = "女";
			}

			Map<String, Object> result = new HashMap<String, Object>();
			result.put("uid", uid);
			result.put("nick", nick);
			result.put("gravatar", gravatar);
			result.put("sex", sex);
			result.put("type", 0);

			// 缓存用户信息
			WeiboShare.saveUserInfo(result);

			if (share.notifyOnLogin) {
				if (share.callback != null) {
					share.callback.accept(result);
				}
			}
		} catch (Exception e) {
			UiUtil.showToastText(e.getMessage());
		}
	}

	@Override
	public void a(j e) {
		UiUtil.showToastText(e.getMessage());
	}
}
