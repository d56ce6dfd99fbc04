/*
 * Image view used for ad icons that gives touch feedback by dimming itself while pressed.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Dims the image and its background to half alpha on ACTION_DOWN and restores full alpha on
 * ACTION_UP or ACTION_CANCEL.
 */
public final class PressAlphaImageView extends ImageView implements View.OnTouchListener {
    public PressAlphaImageView(Context context) {
        super(context);
        // It listens to its own touches, so another setOnTouchListener call would replace this
        // feedback.
        setOnTouchListener(this);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Drawable background = getBackground();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // 127 out of 255 is about half opacity.
            setAlpha(127);
            if (background != null) {
                background.setAlpha(127);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            setAlpha(255);
            if (background != null) {
                background.setAlpha(255);
            }
        }
        // Returns false so the click listener still gets the tap.
        return false;
    }
}
