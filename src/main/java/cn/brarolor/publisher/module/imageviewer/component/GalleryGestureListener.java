/*
 * Turns gestures on the page gallery into viewer actions. A double tap toggles the zoom of the
 * selected page, a fast downward fling closes the activity, and a single tap starts a delayed
 * SingleTapThread. Both tap handlers stamp the gallery's lastEventTime, so a double tap that
 * follows a single tap makes the pending thread's check fail. The zoom actions work on the zoom
 * view of the selected AdOverlay, stored in the gallery's zoomView field.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.brarolor.publisher.module.imageviewer.activity.IssueContentActivity;

/**
 * 大图手势的监听对象
 *
 */
final class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ContentGallery gallery;

    GalleryGestureListener(ContentGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        final View view = gallery.getSelectedView();
        if (view instanceof AdOverlay) {
            gallery.lastEventTime = System.currentTimeMillis();
            gallery.zoomView = ((AdOverlay) view).getContentView();
            // The default pivot is the gallery centre; the base scale is the max fit scale in
            // fit-width mode and the min scale otherwise.
            float pivotX = gallery.getWidth() / 2;
            float pivotY = gallery.getHeight() / 2;
            float scale = gallery.zoomView.getMaxFitScale();
            if (!IssueContentActivity.getImageLoader().isFitWidth()) {
                scale = gallery.zoomView.getMinScale();
            }

            // This is an exact float comparison. When the page already sits at the base scale, it
            // zooms to twice that scale around the tap point; otherwise it returns to the base
            // scale around the centre. For example, a base of 1.0 at a current scale of 1.0 zooms
            // to 2.0 under the finger.
            if (gallery.zoomView.getCurrentScale() == scale) {
                scale *= 2;
                pivotX = event.getX();
                pivotY = event.getY();
            }
            gallery.zoomView.animateZoomTo(scale, pivotX, pivotY);
        }
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        if (IssueContentActivity.getImageLoader().isSwipeToCloseEnabled()) {
            // The fling must go downward faster than 1000 px/s and be mostly vertical: at a
            // velocityY of 1500, |velocityX| must be under 500.
            if (velocityY > 1000.0f && Math.abs(velocityX) < (velocityY / 3.0f)) {
                View view = gallery.getSelectedView();
                if (view instanceof AdOverlay) {
                    gallery.zoomView = ((AdOverlay) view).getContentView();
                    int realHeight = (int) (gallery.zoomView.getCurrentScale() * gallery.zoomView
                            .getContentHeight());
                    // A page whose scaled height fits the gallery closes at once; a taller page
                    // closes only when the matrix Y translation is not negative, meaning its top
                    // edge is at or below the view's top.
                    if (realHeight <= gallery.getHeight()) {
                        ((Activity) gallery.getContext()).finish();
                    } else {
                        float[] value = new float[9];
                        gallery.zoomView.getImageMatrix().getValues(value);
                        if (value[Matrix.MTRANS_Y] >= 0.0f) {
                            ((Activity) gallery.getContext()).finish();
                        }
                    }
                }
            }
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        gallery.lastEventTime = System.currentTimeMillis();
        // The thread keeps this stamp and acts only if no later tap or double tap replaces it
        // during its wait.
        new SingleTapThread(gallery, gallery.lastEventTime).start();
        return super.onSingleTapUp(e);
    }
}
