package cn.brarolor.publisher.module.htmlviewer.component;

/**
 * Runs a populate pass on the given pager when executed.
 */
final class PopulateRunnable implements Runnable {
    final ViewPager pager;

    PopulateRunnable(ViewPager viewpager) {
        this.pager = viewpager;
    }

    @Override
    public final void run() {
        ViewPager.access$800(this.pager);
        this.pager.populate();
    }
}
