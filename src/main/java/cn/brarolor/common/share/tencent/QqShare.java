/*
 * Wraps the QQ SDK object for one Activity: logging in, logging out, sharing a web page and
 * posting a picture. The constructor restores a saved session from the SHARED_KEY_TENCENT
 * preferences. QqLoginCallback rewrites that session after login and chains to QqUserInfoCallback.
 * QqShareCallback, QqPicCallback and QqUserInfoCallback all report to the single listener field.
 * Share methods start a login instead when isLoggedIn is false, and the share is not resumed when
 * that login finishes, so the caller must share again.
 */
package cn.brarolor.common.share.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.brarolor.common.share.ShareStrings;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.component.ValueCallback;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.common.vo.ShareContent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;

/***********************************************************************************************************************
 * 
 * QQ分享
 * 
 * 在qq平台登录并获得信息
 * 1、先在activty调用--〉loginOrLogout
 * 2、qq.setListener(ValueCallback)回调， 获取用户信息后参数为包含uid,nick,gravatar的数据
 * 3、activity 重写void onActivityResult(int requestCode, int resultCode, Intent data), 调用qq.onActivityResult(requestCode, resultCode,
 * data);
 * 4、调用qq.isLoggedIn()获得当前是否登录
 * 
 */
public final class QqShare {

	public com.tencent.tauth.d tencent;
	Activity activity;
	/**
	 * The one listener shared by every callback. It receives a JSONObject, null, a user-info Map
	 * or the Integer 0, depending on which path calls it, so it must check the type.
	 */
	ValueCallback listener;

	/**
	 * 登录后不获取用户信息
	 * 
	 * @param activity
	 */
	public QqShare(Activity activity) {
		init(activity, false);
	}

	/**
	 * 登录后获取用户信息，并通过回调返回
	 * 
	 * @param activity
	 * @param fetchUserInfo
	 *            仅用于区分构造方法
	 */
	public QqShare(Activity activity, byte fetchUserInfo) {

		// The byte value is never read; only the choice of overload matters.
		init(activity, true);
	}

	/**
	 * Field initializers run before the constructor body, so the value that init assigns here is
	 * the one kept. QqUserInfoCallback reads it to decide whether the listener gets user data.
	 */
	boolean withUserInfo = false;

	/**
	 * 
	 * @param activity
	 * @param fetchUserInfo
	 *            是否获取用户信息
	 */
	private void init(Activity activity, boolean fetchUserInfo) {

		this.activity = activity;
		tencent = com.tencent.tauth.d.a(BrarolorApp.qqAppId, activity);

		// Reads the keys that QqLoginCallback writes. Each value is null if the user never logged
		// in or has logged out, and the nulls are passed on to tencent.a as they are.
		SharedPreferences sp = activity.getSharedPreferences("SHARED_KEY_TENCENT", Context.MODE_PRIVATE);
		String accessToken = sp.getString("access_token", null);
		String expiresIn = sp.getString("expires_in", null);
		String openid = sp.getString("openid", null);
		tencent.a(accessToken, expiresIn);
		tencent.a(openid);

		withUserInfo = fetchUserInfo;
	}

	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (tencent != null) {
			tencent.a(requestCode, resultCode, data);
		}
	}

	public final void setListener(ValueCallback listener) {
		this.listener = listener;
	}

	/**
	 * Returns ceil(GBK byte count / 2), because the ISO8859_1 string has one char per byte. "abc"
	 * is 3 bytes, giving 2, and two CJK chars plus "ab" is 6 bytes, giving 3. Returns 0 for null
	 * or an unsupported encoding.
	 */
	private static int calcLength(final String sourceString) {
		try {
			if (sourceString != null) {
				int count = new String(sourceString.getBytes("GBK"), "ISO8859_1").length();
				if (count % 2 > 0) {
					return (count / 2 + 1);
				}
				return (count / 2);
			}
		} catch (UnsupportedEncodingException e) {
		}
		return 0;
	}

	/**
	 * 转贴网页
	 * 
	 * @param article
	 */
	public final void shareWebpage(ShareContent article) {

		if (isLoggedIn()) {

			final Bundle params = new Bundle();
			params.putString("title", article.getArticleTitle());
			params.putString("imageUrl", article.getImageFolderUrl() + article.getImageName());
			params.putString("targetUrl", article.getPageUrl());
			params.putString("summary", article.getDescription());
			params.putString("site", "");
			params.putString("appName", UiUtil.getString(ShareStrings.appName));
			// The result reaches the listener through QqShareCallback.
			tencent.a(activity, params, new QqShareCallback(this));

		} else {

			loginOrLogout(false);
		}
	}

	/**
	 * 登录或注销QQ
	 */
	public final void loginOrLogout(boolean logout) {
		// Logout needs both logout and tencent.a(); in every other case, including logout
		// alone, login is started.
		if (logout && tencent.a()) { // Logout
			tencent.a(activity);
			final SharedPreferences sp = activity.getSharedPreferences("SHARED_KEY_TENCENT", Context.MODE_PRIVATE);
			final Editor editor = sp.edit();
			editor.putString("nickname", null);
			editor.putString("figureurl_qq_1", null);
			editor.putString("figureurl_qq_2", null);
			editor.putString("openid", null);
			editor.putString("access_token", null);
			editor.putString("expires_in", null);
			editor.commit();

			BrarolorApp.fontDir = null;
			if (listener != null) {
				// Logout reports the Integer 0, not a Map or JSON.
				listener.accept(0);
			}
		} else { // Login

			// QqLoginCallback saves the token and then fetches user info.
			tencent.a(activity, "all", new QqLoginCallback(this));
		}
	}

	public final boolean isLoggedIn() {
		// This uses the same tencent.a() test as the logout branch, plus a non-null tencent.b().
		return tencent.a() && tencent.b() != null;
	}

	/**
	 * 发表一条带图片的微博
	 * 
	 * @param article
	 *            分享说明 封面图片
	 */
	public final void sharePic(ShareContent article) {

		if (isLoggedIn()) {

			Bundle params = new Bundle();
			params.putString("format", "json");
			byte[] picData = null;
			Bitmap thumbBitmap = null;

			final String text = article.getArticleTitle() + article.getDescription();
			// calcLength counts double-byte units, but substring counts chars. 100 ASCII chars
			// give a length of 50 and are kept whole. 300 ASCII chars give 150, which is at least
			// 129, so only the first 128 chars are kept. The page URL is appended after the check
			// and is not counted.
			final String content = calcLength(text) < 129 ? text + article.getPageUrl() : text.substring(0, 128) + article.getPageUrl();
			params.putString("content", content);

			File thumbImage = FileUtil.resolveFile(article.getImageDir(), article.getImageName());
			if (thumbImage.exists()) {

				// 压缩图片
				thumbBitmap = BitmapFactory.decodeFile(thumbImage.getPath());
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if (thumbBitmap != null) {
					// Uses JPEG quality 40 to keep the upload small.
					thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
					picData = baos.toByteArray();
				}
			}

			// pic stays null when the image file is missing or does not decode.
			params.putByteArray("pic", picData);

			tencent.a("t/add_pic_t", params, "POST", new QqPicCallback(this));

			// The bitmap can be recycled here because toByteArray already copied the compressed
			// bytes into picData.
			if (thumbBitmap != null) {
				thumbBitmap.recycle();
			}

		} else {

			loginOrLogout(false);
		}
	}
}
