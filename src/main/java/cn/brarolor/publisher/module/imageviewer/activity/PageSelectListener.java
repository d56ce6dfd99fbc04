/*
 * Handles a pick in the contents dialog: it closes the dialog, maps the chosen entry's page number
 * to a gallery position with pageToPosition and selects it. The which index is applied to
 * contents, so the dialog items must follow that list's order.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import android.content.DialogInterface;

import cn.brarolor.publisher.common.pojo.Content;

final class PageSelectListener implements DialogInterface.OnClickListener {
	final IssueContentActivity activity;
	PageSelectListener(IssueContentActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Content content = (Content) activity.contents.get(which);
		int page = content.getPageNo();
		int selection = IssueContentActivity.pageToPosition(page);
		activity.gallery.setSelection(selection);
	}
}
