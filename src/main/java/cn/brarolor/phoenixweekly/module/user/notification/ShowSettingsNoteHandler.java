/*
 * Handles "note_show_settings" notifications by starting the settings screen from the Context in
 * the note body.
 */
package cn.brarolor.phoenixweekly.module.user.notification;

import android.content.Context;
import android.content.Intent;

import cn.brarolor.module.INotification;
import cn.brarolor.module.NotificationHandler;
import cn.brarolor.phoenixweekly.module.user.dialog.SettingsActivity;

/**
 * 
 * 设置页的入口
 * 
 *
 */
public final class ShowSettingsNoteHandler implements NotificationHandler {

	@Override
	public final String getInterest() {
		return "note_show_settings";
	}

	@Override
	public final void handle(INotification note) {
		Context context = (Context)note.getBody();
		SettingsActivity instance = SettingsActivity.getInstance();
		// Starts a screen only when none is open, so repeated notifications do not stack several
		// settings screens.
		if (instance == null) {
			Intent intent = new Intent(context, SettingsActivity.class);
			context.startActivity(intent);
		}
	}

}
