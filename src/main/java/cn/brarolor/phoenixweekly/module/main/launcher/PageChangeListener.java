/*
 * Tracks page changes in the first-launch pager and keeps the controller's current page, scroll
 * direction and focused indicator up to date.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import android.support.v4.view.ViewPager;

import cn.brarolor.phoenixweekly.module.main.component.LauncherPagerAdapter;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final LauncherController controller;

    PageChangeListener(LauncherController launcherController) {
        this.controller = launcherController;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int pixels) {
        // ViewPager reports the leftmost visible page. Dragging back from page 2 gives position 1,
        // which is below currentPage, so the scroll is marked backward; dragging forward from page
        // 2 gives position 2, which counts as forward.
        if (this.controller.currentPage > position) {
            // scroll backward
            this.controller.scrollForward = false;
        } else {
            // scroll forward
            this.controller.scrollForward = true;
        }
    }

    @Override
    public final void onPageSelected(int selectedPage) {
        // A settled selection records the page, resets the direction to forward, sets the
        // adapter's static sLaunchFlag and moves the focused indicator.
        this.controller.currentPage = selectedPage;
        this.controller.scrollForward = true;
        LauncherPagerAdapter.sLaunchFlag = true;
        this.controller.updateIndicator(selectedPage);
    }

}
