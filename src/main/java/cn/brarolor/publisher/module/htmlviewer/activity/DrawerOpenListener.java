/*
 * When the bottom drawer opens, tells the loader callbacks that the viewer paused and slides the
 * header back down from above; ShowAnimationListener then sends the resume.
 */
package cn.brarolor.publisher.module.htmlviewer.activity;

import cn.brarolor.publisher.common.component.OnDrawerOpenListener;

final class DrawerOpenListener implements OnDrawerOpenListener {

    final PageContentActivity activity;

    DrawerOpenListener(PageContentActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public final void onDrawerOpened() {
        activity.notifyPause();
        if (activity.headerView != null) {
            // HideAnimationListener takes the header out of the layout after hiding it, so it has
            // to be added back before it can be animated in.
            if (activity.headerView.getParent() == null) {
                activity.rootLayout.addView(activity.headerView);
            }
            PageContentActivity.slideView(activity.headerView, -activity.headerView.getHeight(), 0,
                    activity.showAnimationListener);
        } else {
            activity.showAnimationListener.onAnimationEnd(null);
        }
    }
}
