/*
 * Fetches a URL into the reader cache through FileUtil.saveStream and skips the request when the
 * cached file already exists, unless forced. A non-200 status, an empty body or any exception,
 * which is logged, all leave the result at 0.
 */
package cn.brarolor.publisher.common.resource;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpDownloader {

	public static int downloadFile(String filePath, String fileName, String uri, boolean forced) {
		// 返回值： 未下载或下载失败 0 已经下载 1 下载成功 2
		Log.i("httpDownloader", "download file : " + uri);
		int downloadState = 0;
		if (forced || !FileUtil.fileExists(filePath, fileName)) {
			HttpResponse response;
			try {
				HttpGet httpGet = new HttpGet(uri);
				// A new client is built on each call; saveStream closes the response body stream.
				response = new DefaultHttpClient().execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				Log.i("httpDownloader", "statusCode  " + statusCode);
				if (statusCode == HttpStatus.SC_OK) {
					if (FileUtil.saveStream(filePath, fileName, response.getEntity().getContent())) {
						downloadState = 2;
					}
				}
			} catch (Exception ex) {
				Log.w("httpDownloader", "download file error, maybe file is not found!", ex);
			}
		} else {
			downloadState = 1;
		}
		return downloadState;
	}
}
