/*
 * Loads the issue's table of contents once, and only when the activity's contents are still null.
 * With a network connection it fetches them from the server and saves a non-empty result locally
 * on a further thread; otherwise it reads them from the local store. It then posts
 * chapterDialogTask and re-enables the contents button.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.module.imageviewer.ImageViewerIds;
import cn.brarolor.publisher.module.imageviewer.data.ContentDao;
import cn.brarolor.publisher.module.imageviewer.data.ContentRepository;

final class ContentLoaderThread extends Thread {
	final IssueContentActivity activity;
	ContentLoaderThread(IssueContentActivity activity) {
		this.activity = activity;
	}

	public final void run() {
        if (activity.contents == null) {
            if (UiUtil.isNetworkConnected(activity)) {
                activity.contents = ContentRepository.fetchContents(activity.issueId);
                if (activity.contents != null && !activity.contents.isEmpty()) {
                    new Thread(new ContentSaveRunnable(this)).start();
                }
            } else {
                activity.contents = ContentDao.findContentsByIssue(activity.issueId);
            }
            // Posted even when the fetch or the local read gives null or an empty list.
            activity.messageHandler.post(activity.chapterDialogTask);
			activity.enabledButtons.put(ImageViewerIds.contentsKey, true);
        }
    }
}
