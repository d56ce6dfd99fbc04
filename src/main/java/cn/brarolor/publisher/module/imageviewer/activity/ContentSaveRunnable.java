/*
 * Writes the contents fetched by a ContentLoaderThread to the local store under the activity's
 * issue id. It reads the activity's contents field when it runs, after the loader has set it.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import cn.brarolor.publisher.module.imageviewer.data.ContentDao;

final class ContentSaveRunnable implements Runnable {
	final ContentLoaderThread loaderThread;
	ContentSaveRunnable(ContentLoaderThread loaderThread) {
		this.loaderThread = loaderThread;
	}

	public final void run() {
		ContentDao.saveContents(loaderThread.activity.issueId,
		                        loaderThread.activity.contents);
	}
}
