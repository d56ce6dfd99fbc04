/*
 * Fetches one URL into one file on the thread that runs it. It always ends by calling the owner's
 * partFinished, with true only when the whole body was written after an HTTP 200.
 */
package cn.brarolor.publisher.common.loader.download;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One part of a DownloadManager's download: GETs the url (HTTP 200 only) into the file and tells
 * the manager how it went.
 */
public final class DownloadSource implements Runnable
{
	private final DownloadManager owner;
	private final String url;
	private final File file;

	DownloadSource(DownloadManager owner, String url, File file)
	{
		this.owner = owner;
		this.url = url;
		this.file = file;
	}

	@Override
	public final void run()
	{
		boolean ok = false;
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			// Any other status, such as 404, leaves ok false and writes no file.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				file.getParentFile().mkdirs();
				InputStream in = response.getEntity().getContent();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				ok = true;
			}
		} catch (Exception e) {
			// Exceptions are logged rather than thrown, so partFinished still runs.
			Log.w("downloadManager", "download failed: " + url, e);
		}
		owner.partFinished(this, ok);
	}
}
