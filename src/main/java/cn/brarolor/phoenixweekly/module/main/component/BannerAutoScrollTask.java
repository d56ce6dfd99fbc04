/*
 * One delayed step of the banner's automatic paging, posted to the carousel's handler.
 */
package cn.brarolor.phoenixweekly.module.main.component;

final class BannerAutoScrollTask implements Runnable {
    final BannerCarousel carousel;
    long scheduledTime;

    BannerAutoScrollTask(BannerCarousel carousel) {
        this.carousel = carousel;
    }

    @Override
    public final void run() {
        // Any drag or idle event after scheduling changes lastTouchTime, so an outdated task does
        // nothing.
        if (carousel.lastTouchTime != scheduledTime) return;
        if (carousel.viewPager != null && carousel.pagerAdapter != null) {
            int pagerIndex = carousel.viewPager.getCurrentItem();
            // Paging bounces between the ends: on the last page it turns back and on page 0 it
            // turns forward, e.g. with 3 pages, page 2 moves to 1. This task does not repost
            // itself.
            if (pagerIndex >= carousel.pagerAdapter.getCount() - 1) {
                carousel.scrollForward = false;
            } else if (pagerIndex == 0) {
                carousel.scrollForward = true;
            }

            if (carousel.scrollForward) {
                pagerIndex++;
            } else {
                pagerIndex--;
            }

            carousel.viewPager.setCurrentItem(pagerIndex);
        }
    }
}
