/*
 * Pairs a page id with its HtmlLoader. PageContainer compares requests by reference, so a new
 * object with the same id counts as a different page.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import cn.brarolor.publisher.common.loader.HtmlLoader;

public final class PageRequest {
	public PageRequest (HtmlLoader loader, int pageId) {
		this.loader = loader;
		this.pageId = pageId;
	}

	//id:第n页的第n项；loader:loader对象
	HtmlLoader loader;
	int pageId;

	public final HtmlLoader getLoader () {
		return loader;
	}

	public final int getPageId () {
		return pageId;
	}
}
