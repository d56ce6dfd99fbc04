/*
 * Issue-content notification handler whose getActivityClass names PhoenixWeeklyHtmlViewerActivity;
 * it keeps a reference to the ModuleHtmlViewer that created it.
 */
package cn.brarolor.phoenixweekly.htmlviewer;

import cn.brarolor.publisher.module.htmlviewer.notification.IssueContentHandler;

final class ViewerActivityHandler extends IssueContentHandler {

	final ModuleHtmlViewer viewer;

	ViewerActivityHandler(ModuleHtmlViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	protected Class getActivityClass() {
		return PhoenixWeeklyHtmlViewerActivity.class;
	}

}
