/*
 * Wraps IssueContentActivity.showChapterDialog in a Runnable so it can be handed to the UI thread.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

final class ChapterDialogRunnable implements Runnable {
	final IssueContentActivity activity;
	ChapterDialogRunnable(IssueContentActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// Touches a dialog, so this has to run on the UI thread.
		activity.showChapterDialog();
	}
}
