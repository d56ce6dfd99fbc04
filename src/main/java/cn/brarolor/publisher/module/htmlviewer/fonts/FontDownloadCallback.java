/*
 * Resumes a FontDownloadTask after one font download ends: in-progress reports are ignored,
 * success broadcasts -1, and either outcome reposts the task starting at the stored next index.
 */
package cn.brarolor.publisher.module.htmlviewer.fonts;

import cn.brarolor.publisher.common.loader.download.DownloadTask;
import cn.brarolor.publisher.common.loader.download.TaskCallback;

final class FontDownloadCallback implements TaskCallback {
	
	final FontDownloadTask task;
	
	/**
	 * Position in the list just after the font that was downloaded.
	 */
	private final int index;
	
	FontDownloadCallback (FontDownloadTask task, int index) {
		this.task = task;
		this.index = index;
	}

	@Override
	public final void onTask(DownloadTask downloadTask) {
		
		// 如果没有完成，则出去，但暂不尝试下一个。
		if (!(downloadTask.isSucceeded() || downloadTask.isFailed())) {
			return;
		}
		
		// 如果下载成功了，发送计数为-1的广播。
		if (downloadTask.isSucceeded()) {
			FontManager.sendFontLoadBroadcast(-1);
		}
		
		// 下载下一个字体文件。
		task.startIndex = index;
		task.manager.handler.post(task);
	}
}
