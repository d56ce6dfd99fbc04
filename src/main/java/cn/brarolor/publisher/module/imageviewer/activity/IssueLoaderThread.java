/*
 * Loads the bitmap for the word reader's page number from the current issue and posts layoutTask
 * to the UI handler to show it. A page number outside 1 to the issue's total, such as the default
 * -1, loads and posts nothing.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import android.os.Looper;

import cn.brarolor.publisher.common.download.PageImageLoader;
import cn.brarolor.publisher.common.pojo.Issue;
import cn.brarolor.publisher.common.resource.CurrentIssueHolder;

final class IssueLoaderThread extends Thread {
	final WordReaderActivity activity;
	IssueLoaderThread(WordReaderActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Looper.prepare();
		Issue issue = CurrentIssueHolder.getCurrentIssue();
		if (activity.pageNum > 0 && activity.pageNum <= issue.getTotalPages().intValue()) {
			activity.pageBitmap = PageImageLoader.getPageBitmap(issue, activity.pageNum, false);
			activity.uiHandler.post(activity.layoutTask);
		}
	}
}
