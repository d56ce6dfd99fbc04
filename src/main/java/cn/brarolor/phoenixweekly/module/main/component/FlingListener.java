package cn.brarolor.phoenixweekly.module.main.component;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a mostly horizontal fling into a page change, and restarts auto-flipping so the 3000 ms
 * interval begins again.
 */
final class FlingListener extends GestureDetector.SimpleOnGestureListener
{
    final FlipBanner owner;

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if ((e2 == null) || (e1 == null))
            return false;
        float f = e2.getX() - e1.getX();
        boolean flag;
        boolean flag1;
        // A fling counts as horizontal when |velocityY| is under half of |velocityX|. For example,
        // velocityX 1000 allows |velocityY| below 500.
        if (velocityX > 0.0F && Math.abs(velocityY) < velocityX / 2.0F)
            flag = true;
        else
            flag = false;
        if (velocityX < 0.0F && Math.abs(velocityY) < Math.abs(velocityX / 2.0F))
            flag1 = true;
        else
            flag1 = false;
        System.out.println((new StringBuilder(String.valueOf(flag1))).append(" : ").append(f).append(" ：").append(velocityX).append(" : ").append(f < -100F).toString());
        // The finger must also travel more than 100 px. A rightward fling shows the previous page
        // and a leftward one shows the next.
        if (flag && f > 100F) {
            this.owner.flipper.stopFlipping();
            this.owner.flipper.showPrevious();
            this.owner.flipper.startFlipping();
            return true;
        }
        if (flag1 && f < -100F) {
            this.owner.flipper.stopFlipping();
            this.owner.flipper.showNext();
            this.owner.flipper.startFlipping();
            return true;
        } else {
            return false;
        }
    }

    private FlingListener(FlipBanner flipbanner) {
        this.owner = flipbanner;
    }

    FlingListener(FlipBanner flipbanner1, byte byte0) {
        this(flipbanner1);
    }
}
