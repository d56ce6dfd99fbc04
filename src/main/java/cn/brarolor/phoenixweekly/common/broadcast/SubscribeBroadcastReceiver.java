/*
 * Turns every broadcast it receives into an empty message 99 on the handler it was given, so the
 * work runs on that handler's thread. The intent's action and extras are never read.
 */
package cn.brarolor.phoenixweekly.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Registered at run time by PhoenixWeeklyBaseActivity: a subscribe broadcast makes the screen
 * refresh its list (message 99).
 */
public class SubscribeBroadcastReceiver extends BroadcastReceiver {

	private final Handler handler;

	public SubscribeBroadcastReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.sendEmptyMessage(99);
	}
}
