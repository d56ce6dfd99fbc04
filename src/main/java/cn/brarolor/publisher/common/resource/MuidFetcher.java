/*
 * Background thread that registers the device with the site and keeps the muid it returns. It
 * posts brand, model, OS version and an MD5 of "an_" plus the Android id to siteUrl + "/sendmuid";
 * failures are only logged, and StatRecorder.muidFetching is cleared whether or not the request
 * succeeded.
 */
package cn.brarolor.publisher.common.resource;

import android.content.SharedPreferences;
import android.util.Log;

import cn.brarolor.publisher.BrarolorApp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class MuidFetcher extends Thread {

	@Override
	public final void run() {

		try {
			Map map = new HashMap();
			map.put("device", UiUtil.getDeviceBrand());
			map.put("model", UiUtil.getDeviceModel());
			map.put("muid", Md5Util.md5("an_" + UiUtil.getAndroidId(BrarolorApp.appContext)));
			map.put("os", "ANDROID");
			map.put("version", UiUtil.getOsVersion());

			String url = BrarolorApp.siteUrl + "/sendmuid";
			JSONObject jo = HttpUtil.postRequest(url, map);

			if (jo != null) {
				// Only a code of 200 with a data object stores the muid in the "stat" preferences
				// and reports INSTALL.
				if (jo.optInt("code") == 200) {
					jo = jo.optJSONObject("data");
					if (jo != null) {
						String newMuid = jo.optString("muid");

						SharedPreferences sp = UiUtil.getPreferences(BrarolorApp.appContext, "stat");
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("muid", newMuid);
						editor.commit();

						StatRecorder.reportEvent(StatType.INSTALL);
					}
				}
			}
		} catch (Exception e) {
			Log.e("stat", "get muid failed!", e);
		} finally {
			StatRecorder.muidFetching = false;
		}
	}
}
