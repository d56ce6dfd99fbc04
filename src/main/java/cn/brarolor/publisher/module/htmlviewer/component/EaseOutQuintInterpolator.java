/*
 * Eases animation progress with a quintic curve that slows toward 1.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float t) {
        // Example: t=0.5 becomes -0.5, and (-0.5)^5 + 1 gives 0.96875.
        t -= 1F;
        return t * (t * (t * (t * t))) + 1.0F;
    }
}
