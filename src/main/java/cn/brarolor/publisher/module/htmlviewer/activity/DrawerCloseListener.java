/*
 * When the bottom drawer closes, tells the loader callbacks that the viewer started, then slides
 * the header up out of view; HideAnimationListener finishes the sequence.
 */
package cn.brarolor.publisher.module.htmlviewer.activity;

import cn.brarolor.publisher.common.component.OnDrawerCloseListener;

final class DrawerCloseListener implements OnDrawerCloseListener{

    final PageContentActivity activity;

    DrawerCloseListener(PageContentActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public final void onDrawerClosed() {
        activity.notifyStart();
        if (activity.headerView != null) {
            PageContentActivity.slideView(activity.headerView, 0, -activity.headerView.getHeight(),
                    activity.hideAnimationListener);
        } else {
            // Without a header, the end handler is called directly so the stop notification still
            // follows the start.
            activity.hideAnimationListener.onAnimationEnd(null);
        }
    }
}
