package cn.brarolor.phoenixweekly.module.main.component;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * ViewFlipper routes auto-flips, showNext and showPrevious through setDisplayedChild, so the dots
 * always follow the shown page.
 */
final class BannerFlipper extends ViewFlipper {
    public BannerFlipper(FlipBanner owner, Context paramContext) {
        super(paramContext);
        this.owner = owner;
    }

    public final void setDisplayedChild(int paramInt) {
        // For example, index -1 with 4 children marks dot 3.
        super.setDisplayedChild(paramInt);
        // wrap the index the same way the flipper does before updating the dots
        if (paramInt >= getChildCount())
            paramInt = 0;
        else if (paramInt < 0)
            paramInt = -1 + getChildCount();
        owner.updateIndicator(paramInt);
    }

    final FlipBanner owner;

}
