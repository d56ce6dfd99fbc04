/*
 * Downloads an advertisement's image on a background thread and passes the resulting bitmap to the
 * overlay's bitmapHandler through UiUtil.sendMessage. The handler, not this thread, applies it to
 * the view.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.graphics.Bitmap;

import cn.brarolor.publisher.common.download.PageImageLoader;
import cn.brarolor.publisher.common.pojo.Advertise;
import cn.brarolor.publisher.common.resource.UiUtil;

final class AdImageLoaderThread extends Thread {
    final AdOverlay overlay;
    private Advertise advertise;

    public AdImageLoaderThread(AdOverlay adOverlay, Advertise advertise) {
        this.overlay = adOverlay;
        this.advertise = advertise;
    }

    @Override
    public final void run() {
        Bitmap bitmap = PageImageLoader.downloadBitmap(this.advertise.getImgUrl());
        UiUtil.sendMessage(this.overlay.bitmapHandler, 0, 0, 0, bitmap);
    }
}
