/*
 * Feeds the view pager one page per loader page, each built by the page factory from a
 * loader-and-position request and used as its own key object. View ids stand for positions:
 * findPageView finds the view whose id is a position and returns its parent if that is a
 * PageContainer. Destroying a page removes it and tells the loader.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.brarolor.publisher.common.loader.HtmlLoader;
import cn.brarolor.publisher.module.htmlviewer.component.factory.PageViewFactory;
import cn.brarolor.publisher.module.htmlviewer.component.pagecontainer.PageContainer;
import cn.brarolor.publisher.module.htmlviewer.component.pagecontainer.PageRequest;

public final class HtmlPageAdapter extends PagerAdapter {
	private PageViewFactory pageFactory;
	private HtmlLoader loader;
	private int pageCount;
	
	public HtmlPageAdapter(Context ctx, HtmlLoader loader) {
		this.pageFactory = new PageViewFactory(ctx);
		this.loader = loader;
		// Read once here; getCount and release keep this count even if the loader's count changes
		// later.
		pageCount += loader.getPageCount();
	}
	
	public static PageContainer findPageView(ViewGroup container, int position) {
		View childView = container.findViewById(position);
		PageContainer pageContainer = null;
		if (childView != null) {
			ViewParent parentView = childView.getParent();
			if (parentView != null && (parentView instanceof PageContainer))
				pageContainer = (PageContainer)parentView;
		}
		return pageContainer;
	}
	
	private void destroyPage(ViewGroup container, Object pageView) {
		PageContainer pageContainer = (PageContainer)pageView;
		pageContainer.onDestroy();
		container.removeView(pageContainer);
		pageContainer.onDestroy();
		HtmlLoader.onPageDestroyed();
	}
	
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		PageRequest request = new PageRequest(loader, position);
		PageContainer pageContainer = (PageContainer)pageFactory.obtainBoundView(request);
		View focusedView = container.getFocusedChild();
		int focusedViewId;
		if (focusedView == null) {
			focusedViewId = -1;
		} else if (focusedView instanceof PageContainer) {
			HtmlWebView webView = ((PageContainer)focusedView).getWebView();
			focusedViewId = (webView != null) ? webView.getId() : focusedView.getId();
		} else {
			focusedViewId = focusedView.getId();
		}
		// Pages before the focused one go in front so that child order follows position, e.g. with
		// page 3 focused, page 2 goes to index 0 and page 4 is appended; with no focus, -1 puts
		// every page at the end.
		if (position < focusedViewId)
			container.addView(pageContainer, 0);
		else {
			container.addView(pageContainer);
		}
		return pageContainer;
	}
	
	@Override
	public final void destroyItem(ViewGroup container, int position, Object childObject) {
		PageContainer contentView;
		// A PageContainer passed by the pager is destroyed directly; otherwise the page is found
		// by id, and a position with no page is skipped.
		if ((childObject != null) && ((childObject instanceof PageContainer)))
			destroyPage(container, childObject);
		else {
			contentView = findPageView(container, position);
			if (contentView != null)
				destroyPage(container, contentView);
		}
	}
	
	public final void release(ViewGroup container) {
		for(int position = 0; position < pageCount; ++position) {
			destroyItem(container, position, null);
		}
		pageFactory.release();
	}
	
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public final int getCount() {
		return pageCount;
	}
}
