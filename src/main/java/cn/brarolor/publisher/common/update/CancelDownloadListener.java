/*
 * Cancel button of the download progress dialog: it closes the dialog and sets owner.cancelled,
 * which DownloadThread checks after each written chunk to stop.
 */
package cn.brarolor.publisher.common.update;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {

	final UpdateManager owner;

	CancelDownloadListener(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.cancelled = true;
	}
}
