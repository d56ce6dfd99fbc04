/*
 * Gathers the text for startPage and the following page. When online, both pages are fetched from
 * the server and joined with a newline. If that yields no text, the text is read locally for
 * startPage, and for the next page only in landscape. Either way it then posts wordReaderTask and
 * re-enables the text-page button.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import android.os.Looper;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.pojo.TextPage;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.module.imageviewer.ImageViewerIds;
import cn.brarolor.publisher.module.imageviewer.data.ContentRepository;

final class TextPageLoaderThread extends Thread {
	final IssueContentActivity activity;
	TextPageLoaderThread(IssueContentActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		Looper.prepare();
		// Cleared first, so text from an earlier run cannot reach wordReaderTask.
		activity.pageText = null;
    	if (UiUtil.isOnline()) {
    		TextPage textPage = ContentRepository.fetchTextPage(activity.issueId, IssueContentActivity.startPage);
    		if (!IssueContentActivity.isEmptyValue(textPage) && !IssueContentActivity.isEmptyValue(textPage.getContent())) {
				activity.pageText = textPage.getContent();
			}
    		// The second page is fetched even when the first had none; its text then stands alone,
    		// without a leading newline.
    		textPage = ContentRepository.fetchTextPage(activity.issueId, IssueContentActivity.startPage + 1);
    		if (!IssueContentActivity.isEmptyValue(textPage) && !IssueContentActivity.isEmptyValue(textPage.getContent())) {
    			if (activity.pageText == null) {
    				activity.pageText = textPage.getContent();
    			} else {
    				activity.pageText = activity.pageText + "\n" + textPage.getContent();
    			}
    		}
    	}
    	// fall back to the locally stored page text
    	if (IssueContentActivity.isEmptyValue(activity.pageText)) {
	    	activity.pageText = ContentRepository.readPageText(activity.issue, IssueContentActivity.startPage);
	    	// The online path always tries both pages, but the local path adds the second page
	    	// only in landscape.
	    	if (BrarolorApp.isLandscape) {
	    		String extraText = ContentRepository.readPageText(activity.issue, IssueContentActivity.startPage + 1);
	    		if (!IssueContentActivity.isEmptyValue(extraText)) {
	    			if (activity.pageText == null) {
	    				activity.pageText = extraText;
	    			} else {
	    				activity.pageText = activity.pageText + "\n" + extraText;
	    			}
	    		}
	    	}
    	}
		// Posted whether or not any text was found; pageText may be null or empty.
		activity.messageHandler.post(activity.wordReaderTask);
		activity.enabledButtons.put(ImageViewerIds.textPageKey, true);
	}
}
