/*
 * Keeps the viewer in step with pager movement. On each selected page it saves the page being
 * left, syncs the bottom bar, stops shared audio and refreshes the page label; on scroll state
 * changes it plays or pauses media in the current page's web view.
 */
package cn.brarolor.publisher.module.htmlviewer.activity;

import android.support.v4.view.ViewPager;

import cn.brarolor.publisher.module.htmlviewer.component.HtmlPageAdapter;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlWebView;
import cn.brarolor.publisher.module.htmlviewer.component.pagecontainer.PageContainer;

final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener{

    final PageContentActivity activity;

    PageChangeListener(PageContentActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public final void onPageSelected(int position) {
        // Runs before currentPage is updated at the end of this method, so the page being left is
        // the one saved.
        activity.loader.saveLastPage(activity.currentPage);
        if (activity.bottomBar != null) {
            activity.bottomBar.selectItem(position);
        }
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.stop();
        }
        activity.updatePageNumber(position);
        // Reduced to -1, 0 or 1: moving from page 2 to 5 gives 3 / 3 = 1, and moving from 5 to 4
        // gives -1 / 1 = -1.
        activity.slideDirection = position - activity.currentPage;
        if (activity.slideDirection != 0) {
            activity.slideDirection /= Math.abs(activity.slideDirection);
        }
        activity.currentPage = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        int currentItem = activity.pager.getCurrentItem();
        PageContainer container = HtmlPageAdapter.findPageView(activity.pager, currentItem);
        if (container != null) {
            HtmlWebView webview = container.getWebView();
            // Media plays while settling, pauses on drag, and the direction resets at idle.
            // Nothing happens when no container is found.
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                webview.scheduleMediaPlay("play");
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                activity.slideDirection = 0;
            } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                webview.scheduleMediaPlay("pause");
            }
        }
    }
}
