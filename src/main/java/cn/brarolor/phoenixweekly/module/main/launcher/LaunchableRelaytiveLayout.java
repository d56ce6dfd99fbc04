/*
 * Root layout that feeds touch events to its LauncherController's gesture detector. Only the
 * attribute-set constructor, used when inflating from XML, creates a controller; a layout built
 * with the plain constructor ignores gestures.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LaunchableRelaytiveLayout extends RelativeLayout {

    LauncherController launcher;

    public LaunchableRelaytiveLayout(Context context) {
        super(context);
    }

    public LaunchableRelaytiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = new LauncherController();
        launcher.addDestroyListener(new LayoutDestroyListener(this));
    }

    public final LauncherController getLauncher() {
        return launcher;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In flipper mode, and on the pager's last page, events reach the gesture detector before
        // the children do. The return value still comes from the superclass, so children keep
        // receiving events.
        if (launcher != null) {
            if (launcher.isLastPage() && !launcher.isDestroyed()) {
                onTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (launcher != null) {
            launcher.handleTouch(event);
        }
        return true;
    }

}
