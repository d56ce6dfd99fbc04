/*
 * Background thread that measures the cache size in megabytes, skipping files that match the
 * ignore pattern, and posts the number to the settings handler.
 */
package cn.brarolor.phoenixweekly.module.user.dialog;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.UiUtil;

final class CacheSizeThread extends Thread {
    final SettingsActivity activity;
	
	CacheSizeThread(SettingsActivity activity) {
        super();
        this.activity = activity;
	}

	@Override
	public final void run() {
		int cacheSize = FileUtil.cacheSizeMb(BrarolorApp.settings.getIgnorePattern());
		// The size goes in arg1 of message 3; for example 12 is shown by SettingsHandler as "12M".
		UiUtil.sendWithArgs(activity.handler, 3, cacheSize, 0);
	}
}
