/*
 * "Update now" button of the update prompt: replaces the prompt with a progress dialog that holds
 * a horizontal ProgressBar and a cancel button, then starts the download.
 */
package cn.brarolor.publisher.common.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import cn.brarolor.publisher.common.StringRes;

final class StartDownloadListener implements DialogInterface.OnClickListener {

	final UpdateManager owner;

	StartDownloadListener(UpdateManager owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		builder.setTitle(StringRes.downloadingTitle);
		owner.progressBar = new ProgressBar(owner.context, null, android.R.attr.progressBarStyleHorizontal);
		builder.setView(owner.progressBar);
		builder.setNegativeButton(StringRes.cancelDownload, new CancelDownloadListener(owner));
		owner.progressDialog = builder.create();
		owner.progressDialog.show();

		// progressBar and progressDialog are set on the owner before the thread starts, because
		// message 1 updates progressBar and the thread dismisses progressDialog when it finishes.
		new DownloadThread(owner).start();
	}
}
