/*
 * Module entry point whose initialization registers a single notification handler,
 * AlipayModuleAction.
 */
package cn.brarolor.publisher.module.alipay;

import cn.brarolor.module.base.BaseModule;
import cn.brarolor.publisher.module.alipay.handler.AlipayModuleAction;

public class ModuleAlipay extends BaseModule {
	@Override
	protected void initialization() {
		registerNotificationHandler(new AlipayModuleAction());
	}
}
