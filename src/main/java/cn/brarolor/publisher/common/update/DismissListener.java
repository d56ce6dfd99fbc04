/*
 * Handler for the postpone button of the update prompt; it only closes the dialog and changes no
 * update state.
 */
package cn.brarolor.publisher.common.update;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	final UpdateManager owner;

	DismissListener(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
