/*
 * Coordinates an app self-update: checkUpdate starts CheckThread to fetch the version file,
 * UpdateHandler calls hasNewVersion and prompts the user, and DownloadThread fetches the package
 * and triggers the install. The package-private fields are state shared by these classes:
 * versionInfo holds the parsed version data, downloadDir, progress and cancelled track the
 * download, and progressBar and progressDialog are the UI it updates. It must be built on a thread
 * with a Looper, because the handler binds to that thread.
 */
package cn.brarolor.publisher.common.update;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import cn.brarolor.publisher.common.resource.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

public final class UpdateManager {

	Context context;
	Dialog progressDialog;
	int progress;
	String downloadDir;
	ProgressBar progressBar;
	boolean cancelled = false;
	HashMap versionInfo;
	/**
	 * Relative to readerDir; resolveFile adds the prefix, and because it is passed with a null
	 * file name it is not hashed.
	 */
	String versionPath = "download/version.xml";
	Handler handler;

	public UpdateManager(Context context) {
		this.context = context;
		handler = new UpdateHandler(this);
	}

	/**
	 * Installed versionCode of this package, or 0 if the lookup fails, which makes any positive
	 * remote version look newer.
	 */
	private static  int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Parses readerDir/download/version.xml into versionInfo and returns true only when its
	 * "version" entry, read as an integer, exceeds the installed code, e.g. "12" against 11. A
	 * missing file, a parse error or a non-numeric version gives false, and versionInfo is
	 * overwritten even when false is returned.
	 */
	final boolean hasNewVersion() {
		File versionFile = FileUtil.resolveFile(versionPath, null);
		InputStream inputStream;
		try {
			inputStream = new FileInputStream(versionFile);
		} catch (Exception e) {
			Log.i("update", "update failed: file error!");
			return false;
		}
		// 解析version.xml
		VersionXmlParser xmlParser = new VersionXmlParser();
		try {
			versionInfo = xmlParser.parse(inputStream);
			if (versionInfo != null) {
				int latestVersion = Integer.parseInt((String) versionInfo.get("version"));
				if (latestVersion > getVersionCode(context)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Returns at once; results come later through the handler on the thread that built this
	 * object.
	 */
	public final void checkUpdate() {
		new CheckThread(this).start();
	}
}
