/*
 * Forwards a click to the panel's overlay.openAdLink with the ad id read from the clicked view's
 * tag.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.view.View;

/**
 * Opens the ad whose Integer id showAdvertise set as the link view's tag.
 */
final class AdLinkClickListener implements View.OnClickListener {
    final AdPanel panel;

    AdLinkClickListener(AdPanel adPanel) {
        this.panel = adPanel;
    }

    @Override
    public final void onClick(View view) {
        // A missing tag throws NullPointerException here and a non-Integer tag throws
        // ClassCastException, so the tag must be set before any click.
        this.panel.overlay.openAdLink(((Integer) view.getTag()).intValue());
    }
}
