/*
 * Downloads the update package named by the 'url' and 'name' entries of owner.versionInfo into
 * readerDir/download, off the UI thread. It reports through the owner's shared fields: it writes
 * owner.progress and posts message 1 for each chunk, posts 2 at end of stream, and stops once
 * owner.cancelled is set. The progress dialog is dismissed at the end in every outcome, including
 * unmounted storage or an I/O error.
 */
package cn.brarolor.publisher.common.update;

import android.os.Environment;

import cn.brarolor.publisher.BrarolorApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadThread extends Thread {

	final UpdateManager owner;

	DownloadThread(UpdateManager owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			// 判断SD卡是否存在，并且是否具有读写权限
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				// 获得存储卡的路径
				owner.downloadDir = BrarolorApp.readerDir + "download";
				URL url = new URL((String) owner.versionInfo.get("url"));
				// 创建连接
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// 获取文件大小
				int length = conn.getContentLength();
				// 创建输入流
				InputStream is = conn.getInputStream();
				File dir = new File(owner.downloadDir);
				if (!dir.exists())
					dir.mkdir();
				// The name comes from the downloaded version data, so the containment check below
				// rejects a name such as "../x.apk" that resolves outside downloadDir.
				File apkFile = new File(owner.downloadDir, (String) owner.versionInfo.get("name"));
				if (!isInside(dir, apkFile)) {
					is.close();
					throw new IOException("invalid file name: " + apkFile);
				}
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				// The loop ends at end of stream or after a cancel; a cancelled download never
				// posts message 2, so no install starts, and the partial file stays on disk.
				do {
					int numread = is.read(buf);
					// The percentage uses long arithmetic to avoid int overflow, e.g. 512000 of
					// 1024000 bytes gives 50; an unknown length (-1) gives 0.
					count += numread;
					// 计算进度条的当前位置
					owner.progress = length > 0 ? (int) (count * 100L / length) : 0;
					// 更新进度条
					owner.handler.sendEmptyMessage(1);
					// 下载完成
					if (numread <= 0) {
						// Sent when read returns -1 or 0; UpdateHandler then opens the saved file
						// with the installer.
						owner.handler.sendEmptyMessage(2);
						break;
					}
					// 写入文件
					fos.write(buf, 0, numread);
				} while (!owner.cancelled);
				// 点击取消时，就停止下载
				fos.close();
				is.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 取消下载对话框显示
		owner.progressDialog.dismiss();
	}

	/**
	 * Canonical paths resolve ".." and symbolic links; the added separator stops a sibling such as
	 * "download2" from passing as inside "download".
	 */
	private static boolean isInside(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
}
