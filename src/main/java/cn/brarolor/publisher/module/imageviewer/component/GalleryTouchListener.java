/*
 * Handles raw touches on the page gallery to pinch-zoom the selected page. A down event records
 * the starting scale and refreshes the gallery's scroll bounds. Two-finger moves scale by the
 * ratio of finger distances. An up event animates the scale back into the min to max range and
 * shows the ad icons again. Every event except a handled pinch returns false, so the gallery still
 * gets it for scrolling and gestures.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import cn.brarolor.publisher.BrarolorApp;

/**
 * 大图的触控监听对象
 *
 */
final class GalleryTouchListener implements View.OnTouchListener {
    final ContentGallery gallery;
    /**
     * Finger distance at the start of the current pinch; 0 means the next two-finger move only
     * records the distance.
     */
    float startDistance;
    /**
     * Scale at the start of the pinch, which the distance ratio multiplies.
     */
    float startScale;

    GalleryTouchListener(ContentGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final View view = gallery.getSelectedView();
        if (!(view instanceof AdOverlay)) {
            return false;
        }

        final AdOverlay overlay = (AdOverlay) view;
        gallery.zoomView = overlay.getContentView();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops any fling so the new touch starts from a still image.
            gallery.zoomView.stopFling();
            gallery.updateScrollBounds();

            startDistance = 0;
            startScale = gallery.zoomView.getCurrentScale();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float minScale = gallery.zoomView.getCachedMinScale();
            float pivotX = gallery.getWidth() / 2;
            float pivotY = gallery.getHeight() / 2;
            float maxScale = gallery.zoomView.getMaxScale();
            // Below the cached min scale the page animates back to it. In portrait on the
            // publisher build the pivot moves to the top edge: x 0 when the gallery is pannable,
            // the content width otherwise.
            if (gallery.zoomView.getCurrentScale() < minScale) {
                if (!BrarolorApp.isLandscape && BrarolorApp.isPublisher()) {
                    pivotX = gallery.isPannable ? 0 : gallery.zoomView.getContentWidth();
                    pivotY = 0;
                }
                gallery.zoomView.animateZoomTo(minScale, pivotX, pivotY);
            } else if (gallery.zoomView.getCurrentScale() > maxScale) {
                gallery.zoomView.animateZoomTo(maxScale, pivotX, pivotY);
            }
            overlay.showAdIcons();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getPointerCount() == 2) {
                Rect bounds = new Rect();
                overlay.getGlobalVisibleRect(bounds);

                Rect pager = new Rect();
                gallery.getGlobalVisibleRect(pager);

                // A pinch is taken only while the page covers the gallery's full width on screen;
                // otherwise the event is left to the gallery.
                boolean coversWidth = bounds.left <= pager.left
                        && bounds.right >= pager.right;
                if (!coversWidth) {
                    return false;
                }
                overlay.hideAds();

                final float x = event.getX(0) - event.getX(1);
                final float y = event.getY(0) - event.getY(1);
                final float distance = (float) Math.sqrt(x * x + y * y);

                if (startDistance == 0) {
                    startDistance = distance;
                } else {
                    // Example: fingers that start 200 px apart and move to 300 px apart, with a
                    // starting scale of 1.5, zoom to 1.5 * 1.5 = 2.25.
                    final float scale = distance / startDistance;
                    gallery.zoomView
                            .zoomTo(scale * startScale, x + event.getX(1), y + event.getY(1));
                }
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // A finger placed or lifted changes the pair, so the next two-finger move records a new
            // baseline.
            startDistance = 0;
            startScale = gallery.zoomView.getCurrentScale();
        }
        return false;
    }
}
