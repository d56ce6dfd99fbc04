/*
 * Background thread that posts one usage-statistics event. It records the first-use date in the
 * "stat" preferences and works out whether the user counts as an old visitor. It then fills the
 * caller's params map either for the site's own stat actions, when usesSiteStat is true, or for a
 * pixel endpoint. The params are posted both as an encoded query and as a form body. The callback
 * runs in the finally block on this thread after every outcome, including early returns and
 * failures.
 */
package cn.brarolor.publisher.common.resource;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

import cn.brarolor.publisher.BrarolorApp;

import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

final class StatReporter extends Thread {

	private ActionType action;

	/**
	 * The caller's map is filled in place with device and user fields.
	 */
	private Map params;

	private Runnable callback;

	public StatReporter(ActionType action, Map params, Runnable runnable) {
		this.action = action;
		this.params = params;
		this.callback = runnable;
	}

	@Override
	public final void run() {
		try {
			boolean isOldVisitor = true;
			SharedPreferences sp = UiUtil.getPreferences(BrarolorApp.appContext, "stat");
    		// Without a context there are no preferences and nothing is reported, but the finally
    		// block still runs the callback.
    		if (sp == null) {
    			return;
    		}
			
			String currentDate = BrarolorApp.slashDateFormat.format(new Date());
			String date = sp.getString("newbieDate", "");
			// On the very first run today's date is stored, and isOldVisitor becomes false.
			if ("".equals(date)) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("newbieDate", currentDate);
				editor.commit();
				isOldVisitor = false;
			}
			else {
				// On later runs, ACTION_91 events are dropped without a report; on the very first
				// run they are still sent.
				boolean isADTriggered = action.value == ActionType.ACTION_91.value;
				if (isADTriggered) {
					return;
				}

				boolean isStartTriggered = action.value == ActionType.ACTION_APP_START.value;
				// On later runs isOldVisitor turns false only for non-start events on the stored day;
				// otherwise it stays true.
				boolean isNewbie = !isStartTriggered && currentDate.equals(date);
				if (isOldVisitor && isNewbie) {
					isOldVisitor = false;
				}
			}

			String url = null;
			// In site-stat mode only app-start and article-read actions get an endpoint path. Any
			// other action posts to siteUrl itself with the device fields.
			if (BrarolorApp.usesSiteStat()) {
				params.put("appId", BrarolorApp.appId);
				params.put("deviceBrand", UiUtil.getDeviceBrand());
            	params.put("deviceModel", UiUtil.getDeviceModel());
            	String deviceNo = UiUtil.getAndroidId(BrarolorApp.appContext);
            	params.put("deviceNo", deviceNo);
            	params.put("os", "ANDROID");
            	params.put("osVersion", UiUtil.getOsVersion());
            	
            	url = BrarolorApp.siteUrl;
            	if (action.value == ActionType.ACTION_APP_START.value) {
            		url += "/phoenix/app-start!addJson.action";
            		// action is 2 when isOldVisitor is true, otherwise 1.
            		params.put("action", (isOldVisitor ? 1 : 0) + 1);
            	}
            	else if (action.value == ActionType.ACTION_ARTICLE_READ.value) {
            		url += "/phoenix/article-read!addJson.action";
            		params.put("muid", deviceNo);
            	}
			}
			else {
				url = BrarolorApp.statUrl + "/onepix.gif?url=/reader/mobile";

				params.put("action", action.getValue());
				params.put("oldvisitor", isOldVisitor ? 1 : 0);

				// -1 marks a user who is not logged in, and muid is then the MD5 of "-1".
				Integer userId = -1;
				if (BrarolorApp.isLoggedIn()) {
					userId = BrarolorApp.currentUser.getId();
				}
				params.put("userid", userId);

				params.put("muid", Md5Util.md5(String.valueOf(userId)));

				params.put("device", "ANDROID" + UiUtil.getOsVersion());
				// BrarolorApp.activeNetworkInfo is read without a null check; any exception ends in
				// the catch below.
				params.put("reachable", BrarolorApp.activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0);
				params.put("mobileAppId", BrarolorApp.appId);
				params.put("iosAppVersion", BrarolorApp.appVersion);

				// ispv defaults to 0 unless the caller already supplied one.
				if (params.get("ispv") == null) {
					params.put("ispv", 0);
				}
			}
			
			String encodeQuery = BeanMapUtil.toQueryString(params);
            // The joined query, including its '=' and '&' characters, is URL-encoded as one string
            // before being appended after '?'.
            encodeQuery = URLEncoder.encode(encodeQuery, "utf-8");
			
			url += "?" + encodeQuery;
			
			if (BrarolorApp.debugMode) {
				Log.i("stat", "action=" + action.value + ", url=" + url);
			}

			HttpPost post = new HttpPost(url);

			HttpEntity entity = HttpUtil.buildEntity(params);
			post.setEntity(entity);

			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(post);
			// Only a 200 response is logged, and only in debug mode; other statuses end silently.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				if (BrarolorApp.debugMode) {
					Log.i("stat", "action=" + action.value + ", successed!");
				}
			}
			
			return;
		} catch (Exception e) {
			Log.e("stat", "http stat request failed!\n" + e.getCause());
		} finally {
			if (callback != null) {
				callback.run();
			}
		}
	}
}
