package cn.brarolor.publisher.module.htmlviewer.component;

/**
 * Callbacks for pager scroll-state changes and newly selected page positions.
 */
public interface PageEventListener extends android.support.v4.view.ViewPager.OnPageChangeListener {

    /**
     * 滚动的状态发生变化时被调用。
     *
     * @param state The new scroll state.
     */
    void onPageScrollStateChanged(int state);

    /**
     * This method will be invoked when a new page becomes selected.
     *
     * @param position 选中页面的位置.
     */
    void onPageSelected(int position);
}
