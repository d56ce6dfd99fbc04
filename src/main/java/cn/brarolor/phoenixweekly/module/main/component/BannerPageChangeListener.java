/*
 * Keeps carousel state in step with the pager: drags and settled pages update the timer, and page
 * selections update the dots and direction.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import android.support.v4.view.ViewPager;

final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final BannerCarousel carousel;

    BannerPageChangeListener(BannerCarousel carousel) {
        this.carousel = carousel;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Settling is ignored, so only the idle state restarts the timer.
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            return;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // The new stamp makes any pending task stale; the fresh task fires 3 seconds after the
            // pager comes to rest.
            carousel.lastTouchTime = System.currentTimeMillis();
            if (carousel.handler != null) {
                BannerAutoScrollTask autoScrollTask = new BannerAutoScrollTask(carousel);
                autoScrollTask.scheduledTime = carousel.lastTouchTime;
                carousel.handler.postDelayed(autoScrollTask, 3000L);
            }
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // A drag only stamps the time, which cancels any pending step in effect, so automatic
            // paging waits until the user lets go.
            carousel.lastTouchTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int index) {
        if (carousel.pagerAdapter.getCount() > index) {

            // updateIndicator
            carousel.updateIndicator(index);

            // Direction follows the last move, e.g. going from page 2 to page 1 makes automatic
            // paging continue backward.
            if (carousel.lastPosition < index) {
                carousel.scrollForward = true;
            } else {
                carousel.scrollForward = false;
            }
            carousel.lastPosition = index;

        }
    }
}
