/*
 * Registers a single ViewerActivityHandler in initHandlers and does not call the superclass
 * version, so the base class's handlers are not registered here.
 */
package cn.brarolor.phoenixweekly.htmlviewer;

public class ModuleHtmlViewer extends cn.brarolor.publisher.module.htmlviewer.ModuleHtmlViewer {
	@Override
	protected void initHandlers() {
		registerNotificationHandler(new ViewerActivityHandler(this));
	}

}
