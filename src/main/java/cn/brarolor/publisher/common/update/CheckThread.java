/*
 * Background half of checkUpdate: fetches the version file from the configured URL into
 * owner.versionPath via FileHelper, then posts message 3 so UpdateHandler compares versions on its
 * own thread. Does nothing when no version URL is configured.
 */
package cn.brarolor.publisher.common.update;

import android.util.Log;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.FileHelper;

final class CheckThread extends Thread {
	final UpdateManager owner;

	CheckThread(UpdateManager owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		String versionUrl = BrarolorApp.settings.getVersionUrl();
		if (versionUrl != null) {
			boolean loadResult = FileHelper.ensureFileExistsForced(owner.versionPath, null, versionUrl, true, true);
			if(!loadResult) {
				Log.i("update", "update failed: load failed!");
			}else {
				// 发消息通知界面
				owner.handler.sendEmptyMessage(3);
			}
		}
	}
}
