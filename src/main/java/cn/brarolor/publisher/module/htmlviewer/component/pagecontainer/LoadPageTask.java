/*
 * Starts one asynchronous load by giving the request's page id to its HtmlLoader, together with a
 * LoadCallback bound to this task. The callback later reads this task to check that the page is
 * still current.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import cn.brarolor.publisher.common.loader.HtmlLoadListener;

final class LoadPageTask implements Runnable {
	public LoadPageTask (PageContainer container, PageRequest request) {
		this.container = container;
		this.request = request;
	}

	public void run () {
		/* 加载完成回调 */
		HtmlLoadListener listener = new LoadCallback(this);
        // 通过HtmlLoader加载，并传入加载完成回调
		request.loader.load(request.pageId, listener);
	}

	//要加载的页面
	PageRequest request;
	PageContainer container;

}
