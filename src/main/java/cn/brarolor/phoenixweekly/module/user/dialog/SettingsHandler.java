/*
 * Main-thread handler for SettingsActivity that turns numbered messages from threads and callbacks
 * into view updates. Message 0 shows bind failure, 1 refreshes names, 3 shows the cache size, 4
 * finishes a clear, and 5 shows a feedback result.
 */
package cn.brarolor.phoenixweekly.module.user.dialog;

import android.os.Handler;
import android.os.Message;

import cn.brarolor.phoenixweekly.R;
import cn.brarolor.publisher.common.resource.UiUtil;

final class SettingsHandler extends Handler {
	private SettingsActivity activity;
	
	public SettingsHandler(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Messages that arrive after the activity starts finishing are dropped, so views of a
		// closing screen are not touched.
		if (activity != null && !activity.isFinishing()) {
			String message;
			switch (msg.what) {
				case 0:
					UiUtil.showMessageRes(activity, R.string.account_bind_faild);
					break;
				case 1:
					activity.updateAccountNames();
					break;
				case 3:
					int cacheSize = msg.arg1;
					activity.cacheSizeView.setText(cacheSize + "M");
					break;
				case 4:
					activity.canClearCache = true;
					activity.cacheSizeView.setText("0M");
					UiUtil.showMessageRes(activity, R.string.clear_success);
					break;
				case 5:
					UiUtil.dismissProgress();
					message = "";
					// arg2 selects the text: 0 success, 1 failure, 2 empty feedback; any other
					// value shows an empty message.
					if (msg.arg2 == 0) {
						message = UiUtil.getString(R.string.send_advice_success);
					} else if (msg.arg2 == 1) {
						message = UiUtil.getString(R.string.send_advice_faild);
					} else if (msg.arg2 == 2) {
						message = UiUtil.getString(R.string.advice_empty);
					}
					UiUtil.showMessage(activity, message);
					break;
			}
		}
	}
}
