/*
 * Cancel button listener for the unbind confirmation dialog; it closes the dialog and leaves the
 * account binding unchanged.
 */
package cn.brarolor.phoenixweekly.module.user.dialog;

import android.content.DialogInterface;

import cn.brarolor.publisher.common.component.ValueCallback;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    private final ValueCallback callback;
    final SettingsActivity activity;
	
	CancelClickListener(SettingsActivity activity) {
		this.activity = activity;
        // No callback is passed in, so the accept branch in onClick does not run.
        callback = null;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			callback.accept(null);
		}
		dialog.dismiss();
	}
}
