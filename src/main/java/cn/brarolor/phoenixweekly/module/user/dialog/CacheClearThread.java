/*
 * Background thread that clears the cache, keeping files that match the ignore pattern, then posts
 * message 4 so the settings handler re-enables clearing.
 */
package cn.brarolor.phoenixweekly.module.user.dialog;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.UiUtil;

final class CacheClearThread extends Thread {
    final SettingsActivity activity;
	
	CacheClearThread(SettingsActivity activity) {
        super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		FileUtil.clearCacheAsync(BrarolorApp.settings.getIgnorePattern());
		// Message 4 makes SettingsHandler set canClearCache back to true, show 0M and show the
		// success message.
		UiUtil.sendEmpty(activity.handler, 4);
	}
}
