/*
 * Runs LocalFileFilter on a share image request off the UI thread. Then, on the UI thread, it
 * dismisses the progress indicator and broadcasts note_share_to_all with the thread's share
 * content.
 */
package cn.brarolor.phoenixweekly.module.main.notes;

import android.os.AsyncTask;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.common.image.filter.LocalFileFilter;
import cn.brarolor.publisher.common.download.image.model.ImageRequest;
import cn.brarolor.publisher.common.resource.UiUtil;

final class ShareArticleTask extends
		AsyncTask<ImageRequest, Integer, Object> {
	final ShareArticleThread shareThread;

	ShareArticleTask(ShareArticleThread shareThread) {
		this.shareThread = shareThread;
	}

	@Override
	protected final Object doInBackground(ImageRequest... requests) {

		ImageRequest request = requests[0];

		boolean result = new LocalFileFilter().accept(request);
		// On rejection the URL drops the 1/ directory and is tried once more, so .../1/pad_q1.jpg
		// becomes .../pad_q1.jpg.
		if (!result) {
			request.setUrl(request.getUrl().replace("/1/pad_q1.jpg", "/pad_q1.jpg"));
			result = new LocalFileFilter().accept(request);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The share is broadcast whatever the filter returned.
		UiUtil.dismissProgress();
		BaseCenterControl.getInstance().sendNotification("note_share_to_all",
				shareThread.shareInfo);
	}
}
