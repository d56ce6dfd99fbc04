/*
 * Rebuilds the carousel's indicator dots for a new item list and restarts paging from the first
 * page.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import java.util.ArrayList;

final class BannerRefreshTask implements Runnable {
    private final ArrayList items;
    final BannerCarousel carousel;

    BannerRefreshTask(BannerCarousel carousel, ArrayList items) {
        this.carousel = carousel;
        this.items = items;
    }

    @Override
    public final void run() {
        // Old dots are removed from both the list and the layout so indexes match the new items.
        carousel.indicatorViews.clear();
        carousel.indicatorLayout.removeAllViews();
        carousel.lastPosition = 0;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            carousel.addIndicator(carousel.activity);
        }

        carousel.viewPager.setCurrentItem(0);
        // updateIndicator
        carousel.updateIndicator(0);
        // Automatic paging starts only with more than one item, with the first step 3 seconds
        // later.
        if (size > 1) {
            carousel.lastTouchTime = System.currentTimeMillis();
            if (carousel.handler != null) {
                BannerAutoScrollTask task = new BannerAutoScrollTask(carousel);
                task.scheduledTime = carousel.lastTouchTime;
                carousel.handler.postDelayed(task, 3000L);
            }
        }
    }
}
