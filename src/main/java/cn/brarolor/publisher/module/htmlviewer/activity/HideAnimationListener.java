/*
 * Runs when the header's slide-up ends: removes the header from the root layout, then sends the
 * stop notification to the loader callbacks.
 */
package cn.brarolor.publisher.module.htmlviewer.activity;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {

    final PageContentActivity activity;

    HideAnimationListener(PageContentActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public final void onAnimationEnd(Animation animation) {
        // DrawerCloseListener also calls this with a null animation when there is no header; then
        // only the stop is sent.
        if (activity.headerView != null) {
            activity.rootLayout.removeView(activity.headerView);
        }
        activity.notifyStop();
    }
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
