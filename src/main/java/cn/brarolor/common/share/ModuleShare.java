/*
 * Share module whose initialization registers one ShareAllAction as its notification handler.
 */
package cn.brarolor.common.share;

import cn.brarolor.common.share.action.ShareAllAction;
import cn.brarolor.module.base.BaseModule;

public class ModuleShare extends BaseModule {
	@Override
	protected void initialization() {
		registerNotificationHandler(new ShareAllAction());
	}
}
