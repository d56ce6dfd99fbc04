/*
 * Click handler for the empty view. It reloads the container's current page through loadPage and
 * does nothing once that page is cleared.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	RefreshClickListener(PageContainer container) {
		this.container = container;
	}

	public void onClick(View v) {
        if (container.currentPage != null)
            container.loadPage(container.currentPage);
	}

	final PageContainer container;
}
