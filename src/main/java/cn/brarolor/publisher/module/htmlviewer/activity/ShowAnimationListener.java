/*
 * Runs when the header's slide-down finishes and sends the resume notification, closing the
 * pause-then-resume sequence that begins when the drawer opens.
 */
package cn.brarolor.publisher.module.htmlviewer.activity;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener{

    final PageContentActivity activity;

    ShowAnimationListener(PageContentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.notifyResume();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
