/*
 * Wraps login, sharing and logout for one Activity. init restores the token from the
 * "com_weibo_sdk_android" preferences and builds the share API. share() calls authorize() instead
 * of sending when accessToken.a() is false; otherwise it sends a text message, with an image for
 * newer clients. onActivityResult forwards results to the sso object made by the latest
 * authorize() and does nothing before one exists. logout() revokes on a RevokeTask thread, and the
 * callback gets the user map after login, when notifyOnLogin is set, and 0 or 1 after logout.
 */
package cn.brarolor.common.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.component.ValueCallback;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.vo.ShareContent;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.g;
import com.sina.weibo.sdk.api.k;
import com.sina.weibo.sdk.api.m;
import com.sina.weibo.sdk.api.t;
import com.sina.weibo.sdk.api.u;
import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.b_2;

import java.io.File;
import java.util.Map;

public final class WeiboShare {

	/**
	 * These package-private fields are read directly by AuthListener, UserInfoListener,
	 * RevokeListener and RevokeTask.
	 */
	Activity activity;

	public b_2 weiboAuth;
	public a_2 accessToken;
	private com.weibo.sdk.android.a.a ssoAuth;

	public g shareApi = null;

	/**
	 * Stays null until setCallback, and every listener checks for null, so results arriving before
	 * then are dropped.
	 */
	ValueCallback callback;

	boolean notifyOnLogin = false;

	public WeiboShare(Activity activity) {
		init(activity, false);
	}

	/**
	 * Any byte value selects this constructor, which turns on notifyOnLogin so UserInfoListener
	 * passes the profile to the callback.
	 */
	public WeiboShare(Activity activity, byte withLoginNotify) {
		init(activity, true);
	}

	private void init(Activity activity, boolean notifyOnLogin) {
		this.activity = activity;
		this.weiboAuth = b_2.a(BrarolorApp.weiboAppKey, BrarolorApp.weiboRedirectUrl,
				"email," + "direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,"
						+ "statuses_to_me_read," + "follow_app_official_microblog,"
						+ "invitation_write");
		this.accessToken = new a_2();
		// 恢复存储的登录数据
		SharedPreferences prefs = activity.getSharedPreferences("com_weibo_sdk_android",
				Context.MODE_APPEND);
		// Reads the keys "token" and "expiresTime"; RevokeListener clears this same preferences
		// file after a successful revoke.
		this.accessToken.c(prefs.getString("token", ""));
		this.accessToken.a(prefs.getLong("expiresTime", 0));

		this.shareApi = com.sina.weibo.sdk.a_2.a(activity, BrarolorApp.weiboAppKey);

		if (this.shareApi.b()) {
			shareApi.a();
		}
		// 授权完成之后是否通知回调
		this.notifyOnLogin = notifyOnLogin;
	}

	/**
	 * 缓存用户信息，传入null时清除。
	 */
	static void saveUserInfo(Map<String, Object> map) {
		// Null clears the whole "brarolor_sina_weibo" file. Otherwise the map must hold non-null uid,
		// nick, gravatar and sex, because toString() is called on each value; "type" is not
		// stored.
		SharedPreferences.Editor editor = BrarolorApp.appContext.getSharedPreferences(
				"brarolor_sina_weibo", Context.MODE_PRIVATE).edit();
		if (map == null) {
			editor.clear();
		} else {
			editor.putString("uid", map.get("uid").toString());
			editor.putString("nick", map.get("nick").toString());
			editor.putString("gravatar", map.get("gravatar").toString());
			editor.putString("sex", map.get("sex").toString());
		}
		editor.commit();
	}

	/**
	 * Each call replaces ssoAuth, so a later onActivityResult reaches only the newest one.
	 */
	public void authorize() {
		this.ssoAuth = new com.weibo.sdk.android.a.a(activity, this.weiboAuth);
		this.ssoAuth.a(new AuthListener(this));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ssoAuth != null) {
			ssoAuth.a(requestCode, resultCode, data);
		}
	}

	public void setCallback(ValueCallback callback) {
		this.callback = callback;
	}

	/**
	 * 分享。
	 * 
	 */
	public void share(final ShareContent message) {
		// 检查是否已经登陆
		if (!accessToken.a()) {
			// This call sends nothing; share() must be called again once login has completed.
			authorize();
			return;
		}

		// 检查是否支持
		if (!shareApi.b()) {
			return;
		}

		// 获取当前已安装的微博客户端版本号
		int clientVersion = shareApi.d();
		// When shareApi.c() returns false, nothing is sent.
		if (shareApi.c()) {
			// Clients at 10351 or above get a u message in an m request, which may carry an image;
			// lower versions get a t message in a k request with text only.
			if (clientVersion >= 10351) {
				u weiboMessage = new u();

				// 文字
				TextObject textObject = new TextObject();
				// Example: title "A", description "B" and URL "C" give the text "A\nB\nC"; a null
				// part shows up as "null".
				textObject.g = message.getArticleTitle() + "\n" + message.getDescription() + "\n"
						+ message.getPageUrl();
				weiboMessage.a = textObject;

				File file;
				// The image comes from getImageDir(), resolved with getImageName() when that is
				// non-null; if the file does not exist, only text is sent.
				if (message.getImageName() == null) {
					file = FileUtil.resolveFile(message.getImageDir(), null);
				} else {
					file = FileUtil.resolveFile(message.getImageDir(), message.getImageName());
				}
				if (file.exists()) {
					String path = file.getPath();
					// 图片
					ImageObject imageObject = new ImageObject();
					imageObject.a(BitmapFactory.decodeFile(FileUtil.resolveFile(path, null)
							.getPath()));
					weiboMessage.b = imageObject;
				}

				m weiboRequest = new m();
				// The transaction id is the current time in milliseconds as a decimal string.
				weiboRequest.a_3 = String.valueOf(System.currentTimeMillis());
				weiboRequest.b = weiboMessage;
				shareApi.a(activity, weiboRequest);
			} else {
				t weiboMessage = new t();

				// 文字
				TextObject textObject = new TextObject();
				textObject.g = message.getArticleTitle() + "\n" + message.getDescription() + "\n"
						+ message.getPageUrl();
				weiboMessage.a = textObject;

				k weiboRequest = new k();
				weiboRequest.a_3 = String.valueOf(System.currentTimeMillis());
				weiboRequest.b = weiboMessage;
				shareApi.a(activity, weiboRequest);
			}
		}
	}

	/**
	 * Returns at once; the revoke runs on a new thread and reports 0 or 1 through the callback.
	 */
	public void logout() {
		new RevokeTask(this).start();
	}
}
