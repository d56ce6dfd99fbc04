/*
 * Flips the activity's chrome each time it runs, judging the current state by
 * footerView.isShown(). Since isShown is also false when an ancestor is hidden or the view is
 * detached, that case shows the chrome.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import android.view.View;

final class ChromeVisibilityToggler implements Runnable {
	final IssueContentActivity activity;
	ChromeVisibilityToggler(IssueContentActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// The footer's visibility stands for all the chrome: shown means hide everything.
		int visibility = activity.footerView.isShown()? View.GONE : View.VISIBLE;
		activity.setChromeVisibility(visibility);
	}
}
