/*
 * Confirm button listener for the unbind confirmation dialog; it runs the given callback (an
 * AccountUnbindCallback) and then closes the dialog.
 */
package cn.brarolor.phoenixweekly.module.user.dialog;

import android.content.DialogInterface;

import cn.brarolor.publisher.common.component.ValueCallback;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final ValueCallback callback;
    final SettingsActivity activity;
	
	ConfirmClickListener(SettingsActivity activity, ValueCallback callback) {
		this.activity = activity;
        this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A null callback is allowed; the dialog is then just dismissed.
		if (callback != null) {
			callback.accept(null);
		}
		dialog.dismiss();
	}

}
