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
		// Gives this worker thread a Looper, for calls that need one on the current thread.
		Looper.prepare();
		activity.extraUrl = null;
    	if (UiUtil.isOnline()) {
    		// Online, the text of startPage and startPage+1 is joined with a newline. If one page
    		// is empty, the other is used alone.
    		TextPage textPage = ContentRepository.fetchTextPage(activity.issueId, IssueContentActivity.startPage);
    		if (!IssueContentActivity.isEmptyValue(textPage) && !IssueContentActivity.isEmptyValue(textPage.getContent())) {
				activity.extraUrl = textPage.getContent();
			}
    		textPage = ContentRepository.fetchTextPage(activity.issueId, IssueContentActivity.startPage + 1);
    		if (!IssueContentActivity.isEmptyValue(textPage) && !IssueContentActivity.isEmptyValue(textPage.getContent())) {
    			if (activity.extraUrl == null) {
    				activity.extraUrl = textPage.getContent();
    			} else {
    				activity.extraUrl = activity.extraUrl + "\n" + textPage.getContent();
    			}
    		}
    	}
    	// fall back to the locally stored page text
    	if (IssueContentActivity.isEmptyValue(activity.extraUrl)) {
	    	activity.extraUrl = ContentRepository.readPageText(activity.issue, IssueContentActivity.startPage);
	    	if (BrarolorApp.isLandscape) {
	    		String extraText = ContentRepository.readPageText(activity.issue, IssueContentActivity.startPage + 1);
	    		if (!IssueContentActivity.isEmptyValue(extraText)) {
	    			if (activity.extraUrl == null) {
	    				activity.extraUrl = extraText;
	    			} else {
	    				activity.extraUrl = activity.extraUrl + "\n" + extraText;
	    			}
	    		}
	    	}
    	}
		// Posted whether or not any text was found; extraUrl may be null or empty.
		activity.readerHelper.post(activity.releaseTask);
		activity.enabledButtons.put(ImageViewerIds.textPageKey, true);
	}
}
