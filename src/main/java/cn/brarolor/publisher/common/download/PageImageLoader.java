/*
 * Gets page images for an issue from local issue files, downloading them from the PDF profile
 * directory first when allowed, or fetches an image straight from a URL.
 */
package cn.brarolor.publisher.common.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.brarolor.publisher.common.pojo.Issue;
import cn.brarolor.publisher.common.resource.FileUtil;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public final class PageImageLoader extends FileHelper {

	public static Bitmap getPageBitmap(Issue issue, int pageNo, boolean thumbnail) {
		// Downloading is allowed only for pages 1 to getTotalPages; any other page number can be
		// served only from existing local files.
		return loadPageBitmap(issue, pageNo, thumbnail, (pageNo > 0) && (pageNo <= issue.getTotalPages()));
	}

	private static Bitmap loadPageBitmap(Issue issue, int pageNo, boolean thumbnail, boolean downloadAllowed) {
		Bitmap bitmap = null;
		try {
			String fileName = pageNo + ".jpg";
			String path = FileUtil.getIssueDir(issue);
			String remoteUrl;

			if (thumbnail) {
				fileName = "t_" + fileName;
				// Page 3 as a thumbnail is stored as "t_3.jpg" and fetched from ".../3.jpg"; the
				// full page is stored as "3.jpg" but fetched from ".../768_3.jpg".
				remoteUrl = getPdfProfileDir(issue) + pageNo + ".jpg";
			}
			else {
				remoteUrl = getPdfProfileDir(issue) + "768_" + pageNo + ".jpg";
			}

			if (ensureFileExists(path, fileName, remoteUrl, downloadAllowed)) {
				bitmap = FileUtil.loadBitmap(path, fileName);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null when ensureFileExists fails or any step throws.
		return bitmap;
	}

	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			HttpGet httpRequest = new HttpGet(url);
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
			HttpResponse response = httpclient.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				// The whole body is read into memory before decoding; a non-200 status or any
				// exception returns null.
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
				InputStream is = bufHttpEntity.getContent();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
