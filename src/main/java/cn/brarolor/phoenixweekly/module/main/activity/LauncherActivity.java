/*
 * Launch screen: the layout supplies its LauncherController, which is attached to this activity on
 * create and destroyed with it.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import android.os.Bundle;

import cn.brarolor.phoenixweekly.Ids;
import cn.brarolor.phoenixweekly.LayoutIds;
import cn.brarolor.phoenixweekly.module.main.launcher.LaunchableRelaytiveLayout;
import cn.brarolor.phoenixweekly.module.main.launcher.LauncherController;
import cn.brarolor.publisher.common.activity.BaseActivity;

public class LauncherActivity extends BaseActivity {

	private LauncherController launcher;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(LayoutIds.launcherActivity);
		LaunchableRelaytiveLayout layout = (LaunchableRelaytiveLayout) findViewById(Ids.launcherLayout);
		// Without the layout, launcher stays null and onDestroy skips the destroy call.
		if (layout != null) {
			launcher = layout.getLauncher();
			launcher.attachActivity(this);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (launcher != null)
			launcher.destroy();
		// Dropped so the activity no longer refers to the destroyed controller.
		launcher = null;
	}
}
