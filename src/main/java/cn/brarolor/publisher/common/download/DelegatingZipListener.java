package cn.brarolor.publisher.common.download;

import cn.brarolor.publisher.common.loader.download.DownloadTask;
import cn.brarolor.publisher.common.loader.download.TaskCallback;

/**
 * Callback for the second download. Failed runs the owner's onFailure, and succeeded hands the file
 * to the owner's startUnzip.
 */
final class DelegatingZipListener implements TaskCallback {

	final ZipDownloadListener owner;

	DelegatingZipListener(ZipDownloadListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onTask(DownloadTask task) {
		if (task.isFailed()) {
			if (owner.onFailure != null) {
				owner.onFailure.run();
			}
		} else if (task.isSucceeded()) {
			owner.startUnzip(task);
		}
	}
}
