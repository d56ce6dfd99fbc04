/*
 * Chains the back-and-forth slide of an animated launch picture. When one TranslateAnimation ends,
 * it asks the controller to start the next one on the same view.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import android.view.View;
import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {

    final LauncherController controller;
    private final View view;

    FlipAnimationListener(LauncherController launcherController, View imageView) {
        this.controller = launcherController;
        this.view = imageView;
    }

    /**
     * The destroyed check ends the chain once the controller is torn down; without it, slides
     * would keep restarting on views that have been removed.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        // slide the image view back the other way
        if (!controller.destroyed) {
            controller.slideView(this.view);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
