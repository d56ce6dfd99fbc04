/*
 * Turns horizontal flings on the banner into manual page changes. A fling that is mostly
 * horizontal and travels more than 100 pixels steps the owner's flipper back or forward. It then
 * restarts the flipper's automatic cycling.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener
{
    final FlipBanner owner;

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without both the down and the up event, no distance can be measured, so the fling is
        // left unhandled.
        if ((e2 == null) || (e1 == null))
            return false;
        float distanceX = e2.getX() - e1.getX();
        boolean rightward;
        boolean leftward;
        // Rightward requires positive horizontal velocity that is more than twice the vertical
        // speed; e.g. velocityX 800 accepts a vertical speed up to just under 400.
        if (velocityX > 0.0F && Math.abs(velocityY) < velocityX / 2.0F)
            rightward = true;
        else
            rightward = false;
        if (velocityX < 0.0F && Math.abs(velocityY) < Math.abs(velocityX / 2.0F))
            leftward = true;
        else
            leftward = false;
        System.out.println(leftward + " : " + distanceX + " ：" + velocityX + " : " + (distanceX < -100F));
        // A finger moving right shows the previous page; stopping and restarting the flipper makes
        // the next automatic flip wait a full interval from here.
        if (rightward && distanceX > 100F) {
            this.owner.flipper.stopFlipping();
            this.owner.flipper.showPrevious();
            this.owner.flipper.startFlipping();
            return true;
        }
        if (leftward && distanceX < -100F) {
            this.owner.flipper.stopFlipping();
            this.owner.flipper.showNext();
            this.owner.flipper.startFlipping();
            return true;
        } else {
            return false;
        }
    }

    FlingListener(FlipBanner owner) {
        this.owner = owner;
    }
}
