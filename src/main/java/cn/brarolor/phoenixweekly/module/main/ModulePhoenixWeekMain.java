/*
 * Main module that, during initialization, registers notification handlers for the article-list,
 * article-share and push-open notes, in that order, with the base module.
 */
package cn.brarolor.phoenixweekly.module.main;

import cn.brarolor.module.base.BaseModule;
import cn.brarolor.phoenixweekly.module.main.notes.PushOpenNote;
import cn.brarolor.phoenixweekly.module.main.notes.ShowArticleListNote;
import cn.brarolor.phoenixweekly.module.main.notes.ShowArticleShareNote;

public class ModulePhoenixWeekMain extends BaseModule {
	@Override
	protected void initialization() {
		registerNotificationHandler(new ShowArticleListNote());
		registerNotificationHandler(new ShowArticleShareNote());
		registerNotificationHandler(new PushOpenNote());
	}
}
