/*
 * A page image in the gallery that reports every matrix change to its parent overlay, so the ad
 * icons follow the image's displayed rectangle.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.brarolor.publisher.common.component.ZoomImageView;

/**
 * 页面对应的图片的实现
 *
 */
@SuppressLint("ViewConstructor")
public final class PageItemView extends ZoomImageView {

    public PageItemView(Context context, boolean isRight) {
        super(context, isRight);
    }

    public final boolean isReady() {
        // Ready once the inherited bitmap field holds an image.
        return bitmap != null;
    }

    @Override
    protected final void onMatrixChanged() {
        // The cast assumes that any parent is an AdOverlay; before the view is attached the parent
        // is null and nothing happens.
        AdOverlay adOverlay = (AdOverlay) getParent();
        if (adOverlay != null) {
            adOverlay.layoutAdIcons(getDisplayRect());
        }
    }
}
