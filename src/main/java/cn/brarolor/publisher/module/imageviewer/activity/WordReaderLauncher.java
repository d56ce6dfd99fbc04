/*
 * Runs on the handler after TextPageLoaderThread. When text was found, it opens WordReaderActivity
 * with that text and startPage as the page number; otherwise it shows a message.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import android.content.Intent;

import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.module.imageviewer.ImageViewerStrings;

final class WordReaderLauncher implements Runnable {
	final IssueContentActivity activity;
	WordReaderLauncher(IssueContentActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// pageText holds the page text gathered by TextPageLoaderThread. With none, the message
		// tells offline apart from no text.
		if (IssueContentActivity.isEmptyValue(activity.pageText)) {
			if (!UiUtil.isNetworkConnected(activity)) {
				UiUtil.showMessageRes(activity, ImageViewerStrings.networkUnavailable);
			} else {
				UiUtil.showMessageRes(activity, ImageViewerStrings.noContent);
			}
		} else {
			Intent intent = new Intent(activity, WordReaderActivity.class);
			intent.putExtra("textPage", activity.pageText);
			intent.putExtra("pageNum", IssueContentActivity.startPage);
			// startPage is the first page whose text was gathered, so the reader's image and share
			// data refer to it.
			activity.startActivity(intent);

			// Cleared after launch, so a later request shows nothing until the text is loaded
			// again.
			activity.pageText = null;
		}
	}
}
