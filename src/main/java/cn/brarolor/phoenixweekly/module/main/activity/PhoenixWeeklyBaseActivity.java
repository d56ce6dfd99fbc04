/*
 * Base for the app's screens. While an activity exists it receives the subscribe broadcast through
 * a SubscribeBroadcastReceiver backed by receiverHandler. Back press finishes with a slide
 * animation unless a subclass returns false from isFinishOnBack. Returning to an activity
 * dismisses any progress indicator shown before it was left. Subclasses supply refreshList.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import cn.brarolor.phoenixweekly.AnimIds;
import cn.brarolor.phoenixweekly.ViewResIds;
import cn.brarolor.phoenixweekly.common.broadcast.SubscribeBroadcastReceiver;
import cn.brarolor.publisher.common.activity.BaseActivity;
import cn.brarolor.publisher.common.resource.UiUtil;

import com.umeng.a.a_2;

/**
 * 应用程序基类
 * 
 * 
 */
public abstract class PhoenixWeeklyBaseActivity extends BaseActivity {

	private SubscribeBroadcastReceiver subscribeReceiver;

	/**
	 * Built during construction, so it exists before onCreate passes it to the receiver.
	 */
	private Handler receiverHandler = new BaseActivityHandler(
			PhoenixWeeklyBaseActivity.this);

	protected abstract void refreshList();

	
	/**
	 * 默认true,按back时直接finish并播放退出动画. <br/>
	 * 不需要直接finish的activity请覆写为false.
	 */
	protected boolean isFinishOnBack() {
		return true;
	}

	@Override
	public void onBackPressed() {
		if (isFinishOnBack()) {
			finish();
			overridePendingTransition(AnimIds.slideInLeft, AnimIds.slideOutRight);
		} else {
			// Subclasses that return false get the platform's default back handling.
			super.onBackPressed();
		}
	}

	@Override
	protected final int getContentBackground() {
		return ViewResIds.titleBarBackground;
	}

	@Override
	protected final boolean isBackgroundOnContent() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		subscribeReceiver = new SubscribeBroadcastReceiver(receiverHandler);
		IntentFilter subFilter = new IntentFilter("cn.brarolor.android.subscribebroadcastreceiver");
		this.registerReceiver(subscribeReceiver, subFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (subscribeReceiver != null) {
			this.unregisterReceiver(subscribeReceiver);
			// Nulling it makes a repeated onDestroy skip unregisterReceiver, which throws for a
			// receiver that is no longer registered.
			subscribeReceiver = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		a_2.a(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		UiUtil.dismissProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.b(this);
	}

}
