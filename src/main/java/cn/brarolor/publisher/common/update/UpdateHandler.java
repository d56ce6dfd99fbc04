/*
 * Handler bound to the Looper of the thread that built UpdateManager; it turns worker messages
 * into UI actions. Message 1 copies manager.progress into the bar, 2 opens the downloaded package
 * with the installer, and 3 checks the version file and shows the update prompt, whose buttons
 * lead to StartDownloadListener or DismissListener.
 */
package cn.brarolor.publisher.common.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.brarolor.publisher.common.StringRes;

import java.io.File;
import java.io.IOException;

final class UpdateHandler extends Handler {
	
	UpdateManager manager;
	
	public UpdateHandler(UpdateManager manager) {
		this.manager = manager;
	}
	
	public final void handleMessage(Message msg) {
    	switch(msg.what) {
    	case 1:
    		// 更新进度条
    		manager.progressBar.setProgress(manager.progress);
    		break;
    	case 2:
    		// 下载完毕，安装更新
            File f = new File(manager.downloadDir, (String) manager.versionInfo.get("name"));
            // The file name comes from the downloaded version data, so containment in downloadDir
            // is checked again before the file goes to another app.
            if (f.exists() && isInside(new File(manager.downloadDir), f)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + f.toString()), "application/vnd.android.package-archive");
                manager.context.startActivity(intent);
            }
    		break;
    	// hasNewVersion parses the file on this thread and stores manager.versionInfo, which
    	// DownloadThread and case 2 read later; the prompt appears only when the remote version is
    	// greater.
    	case 3:
    		// 从version.xml中读取到版本号,检查更新
        	if (manager.hasNewVersion()) {
    			AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
    			builder.setTitle(StringRes.updateTitle);
    			builder.setMessage(StringRes.updateMessage);
    			builder.setPositiveButton(StringRes.updateNow, new StartDownloadListener(manager));
    			builder.setNegativeButton(StringRes.updateLater, new DismissListener(manager));
    			
    			Dialog noticeDialog = builder.create();
    			noticeDialog.show();
    		}
    		break;
    	}
    }

	/**
	 * The same canonical-path test as in DownloadThread, except that an IOException counts as
	 * outside, so the install is skipped.
	 */
	private static boolean isInside(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
