package cn.brarolor.phoenixweekly.module.user.dialog;

import cn.brarolor.publisher.common.component.ValueCallback;

final class AccountUnbindCallback implements ValueCallback {
	private final int type;
    final SettingsActivity activity;
	
	AccountUnbindCallback(SettingsActivity activity, int type) {
		this.activity = activity;
        this.type = type;
	}

	@Override
	public final void accept(Object obj) {
		// Type 0 unbinds Sina Weibo. Any other value calls loginOrLogout(true) on the Tencent
		// share.
		if (type == 0) {
			if (activity.weiboShare != null) {
				activity.weiboShare.logout();
			}
		} else if (activity.tencentShare != null) {
			activity.tencentShare.loginOrLogout(true);
		}
	}
}
