/*
 * Delivers a Bitmap carried in a message's obj to the panel of an overlay on the handler's thread,
 * holding the overlay weakly so queued messages do not keep it alive.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 接收位图并更新面板图片的Handler
 *
 */
final class BitmapHandler extends Handler {
    WeakReference viewRef;

    public BitmapHandler(AdOverlay overlay) {
        viewRef = new WeakReference(overlay);
    }

    @Override
    public final void handleMessage(Message msg) {
        AdOverlay overlay = (AdOverlay) viewRef.get();

        if (overlay != null) {
            Bitmap bitmap = (Bitmap) msg.obj;
            // A message with no bitmap is ignored.
            if (null != bitmap)
                overlay.getAdPanel().setImage(bitmap);
        }
    }
}
