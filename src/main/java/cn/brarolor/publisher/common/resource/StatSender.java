/*
 * Thread that sends one statistics request to BrarolorApp.statsUrl plus a path. The parameter map
 * is sent twice: as a URL-encoded query string and as the POST body built by HttpUtil.buildEntity.
 * The response is discarded and errors are only logged.
 */
package cn.brarolor.publisher.common.resource;

import android.util.Log;

import cn.brarolor.publisher.BrarolorApp;

import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public final class StatSender extends Thread {

	private Map params;
	private String url;
	private Runnable callback;

	public StatSender(String url, Map map) {
		// The callback is always null here.
		params = map;
		this.url = url;
		this.callback = null;
	}

	@Override
	public final void run() {
		try {
			String querystring = BeanMapUtil.toQueryString(params);
			// The unencoded URL is logged only while BrarolorApp.debugMode is set.
			if (BrarolorApp.debugMode) {
				Log.i("stat", "url=" + BrarolorApp.statsUrl + url + "?" + querystring);
			}
			// The whole query string is encoded as one value, so its "=" and "&" separators become
			// %3D and %26 as well.
			querystring = URLEncoder.encode(querystring, "utf-8");
			String realurl = BrarolorApp.statsUrl + url + "?" + querystring;
			HttpPost httppost = new HttpPost(realurl);
			HttpEntity paramsEntity = HttpUtil.buildEntity(params);
			httppost.setEntity(paramsEntity);
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.execute(httppost);
		} catch (Exception e) {
			Log.e("stat", "post statistics failed!", e);
		} finally {
			if (callback != null)
				callback.run();
		}
	}
}
