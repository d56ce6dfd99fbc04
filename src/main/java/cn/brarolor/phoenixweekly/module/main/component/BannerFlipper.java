package cn.brarolor.phoenixweekly.module.main.component;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * ViewFlipper routes auto-flips, showNext and showPrevious through setDisplayedChild, so the dots
 * always follow the shown page.
 */
final class BannerFlipper extends ViewFlipper {
    public BannerFlipper(FlipBanner owner, Context context) {
        super(context);
        this.owner = owner;
    }

    public final void setDisplayedChild(int whichChild) {
        // For example, index -1 with 4 children marks dot 3.
        super.setDisplayedChild(whichChild);
        // wrap the index the same way the flipper does before updating the dots
        if (whichChild >= getChildCount())
            whichChild = 0;
        else if (whichChild < 0)
            whichChild = -1 + getChildCount();
        owner.updateIndicator(whichChild);
    }

    final FlipBanner owner;

}
