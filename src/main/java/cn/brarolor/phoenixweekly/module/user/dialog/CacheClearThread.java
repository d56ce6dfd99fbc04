package cn.brarolor.phoenixweekly.module.user.dialog;

import java.io.File;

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
		String pattern = BrarolorApp.settings.getIgnorePattern();
		FileUtil.containsFile(pattern, "0000.bak", new File(BrarolorApp.readerDir));
		// Message 4 re-enables clearing and shows the size left (arg1) once the clearing has run.
		UiUtil.sendWithArgs(activity.handler, 4, FileUtil.cacheSizeMb(pattern), 0);
	}
}
