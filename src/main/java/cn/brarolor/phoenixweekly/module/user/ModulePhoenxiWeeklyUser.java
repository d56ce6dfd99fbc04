/*
 * Registers the two notification handlers of the user module, so that a settings request opens the
 * settings screen and activity results reach the open settings screen.
 */
package cn.brarolor.phoenixweekly.module.user;

import cn.brarolor.module.base.BaseModule;
import cn.brarolor.phoenixweekly.module.user.notification.ActivityResultNoteHandler;
import cn.brarolor.phoenixweekly.module.user.notification.ShowSettingsNoteHandler;

public class ModulePhoenxiWeeklyUser extends BaseModule
{
	@Override
	protected void initialization()
	{
		this.registerNotificationHandler(new ShowSettingsNoteHandler());
		this.registerNotificationHandler(new ActivityResultNoteHandler());
	}
}
