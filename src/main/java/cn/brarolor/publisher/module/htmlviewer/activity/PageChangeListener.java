package cn.brarolor.publisher.module.htmlviewer.activity;

import android.support.v4.view.ViewPager;

import cn.brarolor.publisher.module.htmlviewer.component.HtmlPageAdapter;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlWebView;
import cn.brarolor.publisher.module.htmlviewer.component.pagecontainer.PageContainer;

final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener{

    final PageContentActivity activity;

    PageChangeListener(PageContentActivity pagecontentactivity) {
        super();
        activity = pagecontentactivity;
    }
    @Override
    public final void onPageSelected(int position) {
        // The previous page is saved before currentPage changes.
        activity.loader.saveLastPage(activity.currentPage);
        if (activity.bottomBar != null) {
            activity.bottomBar.selectItem(position);
        }
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.stop();
        }
        int tempPage = activity.currentPage;
        activity.updatePageNumber(position);
        // The sign is reduced to -1, 0 or 1. Moving from page 3 to 5 gives 2/2 = 1. currentPage is
        // updated last so this delta uses the old value.
        activity.slideDirection = position - activity.currentPage;
        if (activity.slideDirection != 0) {
            activity.slideDirection /= Math.abs(activity.slideDirection);
        }
        activity.currentPage = position;
    }

    @Override
    public final void onPageScrollStateChanged(int i1) {
        super.onPageScrollStateChanged(i1);
        int j = activity.pager.getCurrentItem();
        PageContainer container = HtmlPageAdapter.findPageView(activity.pager, j);
        if (container != null) {
            HtmlWebView webview = container.getWebView();
            // These are ViewPager scroll states. Media plays while settling (2), pauses on drag
            // (1), and the direction resets at idle (0). Nothing happens when no container is
            // found.
            if (i1 == 2) {
                webview.scheduleMediaPlay("play");
            } else if (i1 == 0) {
                activity.slideDirection = 0;
            } else if (i1 == 1) {
                webview.scheduleMediaPlay("pause");
            }
        }
    }
}
