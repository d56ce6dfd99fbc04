/*
 * On message 1, rebuilds the activity's top banner from its pendingResults and scrolls the page
 * back to the top. The activity is held weakly, and messages are ignored once it is gone or
 * finishing.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class PhoenixweeklyHandler extends Handler {
	
	private WeakReference activityRef;
	
	public PhoenixweeklyHandler(PhoenixweeklyActivity activity) {
		activityRef = new WeakReference(activity);
	}
	
    @Override
    public final void handleMessage(Message msg) {
    	PhoenixweeklyActivity activity = (PhoenixweeklyActivity)activityRef.get();
    	if(activity==null || activity.isFinishing()) return;
		switch (msg.what) {
		case 1:
			// The old views are removed and recycled before the new items are set and populated.
			activity.topBanner.removeAllViews();
			activity.topBanner.recycle();
			activity.topBanner.setItems(activity.pendingResults);
			activity.topBanner.populate();
			activity.scrollView.scrollTo(0, 0);
			break;
		}
    }
}
