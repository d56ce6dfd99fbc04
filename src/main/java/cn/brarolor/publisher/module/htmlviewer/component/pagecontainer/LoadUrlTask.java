/*
 * Runs on the container's handler and passes the loaded HTML to the WebView's loadUrl. It checks
 * again that the WebView is alive and the request is still current, because either can change
 * between posting and running.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

final class LoadUrlTask implements Runnable {
	LoadUrlTask (LoadCallback callback, String html) {
		this.callback = callback;
		this.html = html;
	}

	public void run () {
		//加载页面
		if (callback.task.container.webView != null
            && !callback.task.container.webView.isDestroyed()
            && callback.task.request == callback.task.container.currentPage) {
			callback.task.container.webView.loadUrl(html);
		}
	}

	private final String html;
	final LoadCallback callback;
}
