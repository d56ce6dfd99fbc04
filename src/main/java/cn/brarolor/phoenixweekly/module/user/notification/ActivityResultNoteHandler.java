/*
 * Handles "note_on_activity_result" notifications by forwarding the request code, result code and
 * intent to the open settings screen.
 */
package cn.brarolor.phoenixweekly.module.user.notification;

import cn.brarolor.module.INotification;
import cn.brarolor.module.NotificationHandler;
import cn.brarolor.phoenixweekly.module.user.dialog.SettingsActivity;
import cn.brarolor.publisher.common.vo.ActivityLaunch;

/**
 * 将 Activity 的返回结果转给已打开的设置页
 *
 */
public final class ActivityResultNoteHandler implements NotificationHandler {

	@Override
	public final String getInterest() {
		return "note_on_activity_result";
	}

	@Override
	public final void handle(INotification note) {
		// The note body must be an ActivityLaunch; the cast fails on any other type.
		ActivityLaunch launch = (ActivityLaunch)note.getBody();
		SettingsActivity settings = SettingsActivity.getInstance();
		// With no settings screen open, the result is dropped.
		if (settings != null) {
			settings.onActivityResult(launch.getRequestCode(), launch.getResultCode(), launch.getIntent());
		}
	}

}
