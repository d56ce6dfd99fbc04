/*
 * Hides the overlay's ad panel whenever a touch goes down on the page view, if the page has a
 * panel. It returns false so the page view still receives the whole gesture.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.view.MotionEvent;
import android.view.View;

final class AdTouchListener implements View.OnTouchListener {
    final AdOverlay overlay;

    AdTouchListener(AdOverlay adOverlay) {
        this.overlay = adOverlay;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.overlay.adPanel != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.overlay.adPanel.hide();
        }
        return false;
    }
}
