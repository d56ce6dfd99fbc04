/*
 * Turns gestures on the launcher into its exit. A leftward fling on the last page, or anywhere in
 * flipper mode, opens PhoenixweeklyActivity and finishes the launcher. Any other fling installs
 * the pager's touch listener.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.brarolor.phoenixweekly.module.main.activity.PhoenixweeklyActivity;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final LauncherController controller;

    SwipeGestureListener(LauncherController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        controller.touchDownX = event.getX();
        return super.onDown(event);
    }

    @Override
    public final boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
        boolean result = false;
        // firstEvent.getX() minus secondEvent.getX() is positive for a leftward swipe. Going from
        // x 500 to x 350 gives 150, which passes the 100 pixel threshold.
        if ((controller.isLastPage()) && (firstEvent.getX() - secondEvent.getX() > 100)) {
            // Disabling links makes LinkClickListener ignore taps from now on.
            controller.linksEnabled = false;
            Intent intent = new Intent((Context) controller.activityRef.get(), PhoenixweeklyActivity.class);
            ((Activity) controller.activityRef.get()).startActivity(intent);
            ((Activity) controller.activityRef.get()).finish();
            result = true;
        } else {
            // otherwise install the pager touch listener
            controller.blockTouch();
        }
        return result;
    }

    @Override
    public final boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
        // Returning false leaves scroll handling to the views.
        return false;
    }

}
