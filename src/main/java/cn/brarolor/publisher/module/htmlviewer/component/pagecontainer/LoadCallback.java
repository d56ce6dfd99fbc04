/*
 * Gets the HTML from an asynchronous load and posts a LoadUrlTask to the container's handler. The
 * result is dropped if it is null, if a newer request has replaced this one, or if the WebView is
 * gone.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import cn.brarolor.publisher.common.loader.HtmlLoadListener;

final class LoadCallback implements HtmlLoadListener {
	LoadCallback (LoadPageTask task) {
		this.task = task;
	}

	public final void onHtmlLoaded(String html) {
		if (html != null
            && task.container.currentPage != null
            && task.request == task.container.currentPage
            && task.container.webView != null) {
			task.container.handler.post(new LoadUrlTask(this, html));
		}
	}

	final LoadPageTask task;
}
