/*
 * Forwards message 99 to the base activity's refreshList and ignores every other code. The
 * activity is held weakly, and messages are dropped once it is gone or finishing.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class BaseActivityHandler extends Handler {
	
	private WeakReference activityRef;
	
	public BaseActivityHandler(PhoenixWeeklyBaseActivity activity) {
		activityRef = new WeakReference(activity);
	}
	
    @Override
    public final void handleMessage(Message msg) {
    	PhoenixWeeklyBaseActivity activity = (PhoenixWeeklyBaseActivity)activityRef.get();
    	if(activity==null || activity.isFinishing()) return;
        switch (msg.what) {
        case 99:
            activity.refreshList();
            break;

        default:
            break;
        }
    }
}
