package cn.brarolor.publisher.module.imageviewer.activity;

import android.view.View;

final class PageItemClickListener implements View.OnClickListener {
	final IssueContentActivity activity;
	PageItemClickListener(IssueContentActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Item views use their gallery position as their id.
		int id = v.getId();
		int selection = IssueContentActivity.pageToPosition(id);
		activity.gallery.setSelection(selection);
	}
}
