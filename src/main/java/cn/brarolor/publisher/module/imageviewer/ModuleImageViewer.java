/*
 * Registers the image viewer's notification handlers with the module base. initialization first
 * calls the overridable initHandlers, which adds the show-content handler, and then always adds
 * the download handler.
 */
package cn.brarolor.publisher.module.imageviewer;

import cn.brarolor.module.base.BaseModule;
import cn.brarolor.publisher.module.imageviewer.command.DownloadIssueHandler;
import cn.brarolor.publisher.module.imageviewer.command.ShowIssueContentHandler;

public class ModuleImageViewer extends BaseModule {

	@Override
	protected void initialization() {
		initHandlers();
		
		registerNotificationHandler(new DownloadIssueHandler());
	}

	protected void initHandlers() {
		registerNotificationHandler(new ShowIssueContentHandler());
	}

}
