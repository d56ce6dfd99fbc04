/*
 * Touch listener that blockTouch installs on the pager. onTouch returns false, so the pager's own
 * touch handling still runs for each event.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import android.view.MotionEvent;
import android.view.View;

final class NoTouchListener implements View.OnTouchListener {

    private final boolean touchConsumed = false;
    final LauncherController controller;

    NoTouchListener(LauncherController launcherController) {
        controller = launcherController;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return touchConsumed;
    }
}
