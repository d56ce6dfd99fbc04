/*
 * Turns a thumbnail click into a gallery jump: the view's id is taken as its page number,
 * converted by IssueContentActivity.pageToPosition and selected in the activity's gallery.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import android.view.View;

final class ThumbnailClickListener implements View.OnClickListener {
	final IssueContentActivity activity;
	ThumbnailClickListener(IssueContentActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Thumbnail views use their page number as their id.
		int id = v.getId();
		int selection = IssueContentActivity.pageToPosition(id);
		activity.gallery.setSelection(selection);
	}
}
