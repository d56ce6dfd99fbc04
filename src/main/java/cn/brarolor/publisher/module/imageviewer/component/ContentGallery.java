/*
 * Gallery of issue pages that splits drags and flings between turning pages and panning a zoomed
 * page. Each selected child is expected to be an AdOverlay, and its PageItemView becomes zoomView.
 * updateScrollBounds derives edge flags and fling limits from that view's image matrix, and
 * onFling then uses them. A fling of more than 50 px horizontally turns the page by passing a DPAD
 * key code to onKeyDown; otherwise a fast enough fling pans the page. onSaveInstanceState rewrites
 * the saved position for the other page layout. The context must be an IssueContentActivity, which
 * is held weakly.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.module.imageviewer.activity.IssueContentActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ContentGallery extends Gallery {
    WeakReference activityRef;
    private GestureDetector gestureDetector;
    long lastEventTime;
    /**
     * Set by updateScrollBounds. It is true when the page's right end lies within its visible rect
     * or the visible page stops short of the gallery's right edge. A next-page swipe needs it when
     * the page is zoomed.
     */
    private boolean canScrollLeft;
    private boolean canScrollRight;
    /**
     * True while less than a third of the scaled page width is off the left edge.
     */
    boolean isPannable;
    /**
     * Fling velocity limits. left and top hold the upper bounds and right and bottom hold the
     * lower bounds, so this Rect is not ordered like a normal rectangle.
     */
    private Rect scrollBounds;
    /**
     * Page view of the selected AdOverlay. onTouchEvent on finger up and onScroll refresh it from
     * the current selection.
     */
    PageItemView zoomView;

    public ContentGallery(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.activityRef = new WeakReference((IssueContentActivity) context);
        this.gestureDetector = new GestureDetector(context, new GalleryGestureListener(this));
        setOnTouchListener(new GalleryTouchListener(this));
    }

    /**
     * Recomputes edge flags and fling limits from the page matrix, where MTRANS_X and MTRANS_Y are
     * the x and y offsets. For example, a 1000 px page at scale 2.0 and x -1200 ends at 800, so in
     * a 720 px gallery its right edge is hidden.
     */
    final void updateScrollBounds() {
        if (this.zoomView != null) {
            float[] matrixValues = new float[9];
            this.zoomView.getImageMatrix().getValues(matrixValues);
            int scaledWidth = (int) (this.zoomView.getCurrentScale() * this.zoomView.getContentWidth());
            int left = (int) matrixValues[Matrix.MTRANS_X];
            int right = scaledWidth + left;
            Rect pageRect = new Rect();
            this.zoomView.getGlobalVisibleRect(pageRect);
            Rect galleryRect = new Rect();
            getGlobalVisibleRect(galleryRect);
            this.canScrollRight = right <= pageRect.right || pageRect.right < galleryRect.right;
            this.canScrollLeft = left >= 0 || pageRect.left > galleryRect.left;
            // Example: a scaled width of 900 gives a limit of -300. At an x offset of -250 the
            // page is pannable; at -400 it is not.
            this.isPannable = left > (scaledWidth / 3) * -1;
            // Example: an x offset of -200 with a right end of 900 in a gallery ending at 720,
            // with both edges hidden, gives leftRoom -200 and rightRoom 180. The bounds become
            // left 200 and right -180.
            int leftRoom = this.canScrollLeft ? 0 : left;
            int rightRoom = this.canScrollRight ? 0 : right - galleryRect.right;
            int scaledHeight = (int) (this.zoomView.getCurrentScale() * this.zoomView.getContentHeight());
            int top = (int) matrixValues[Matrix.MTRANS_Y];
            // Vertical limits. For example, a y offset of -100, a scaled height of 1500 and a
            // gallery bottom of 1200 give top 100 and bottom -(1400 - 1200) = -200.
            this.scrollBounds = new Rect(-leftRoom, -top, -rightRoom, -((scaledHeight + top) - galleryRect.bottom));
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable state = super.onSaveInstanceState();
        // This applies only under BrarolorApp.isBrarolorEnjoy() with a live activity and a selection.
        // The saved position is converted to the other page layout: position 3 becomes 2 in
        // double-page mode, 2 becomes 3 in single-page mode, and 0 stays 0.
        if (BrarolorApp.isBrarolorEnjoy() && this.activityRef.get() != null && getSelectedItemId() >= 0) {
            try {
                int selectedItemPosition = getSelectedItemPosition();
                // Integer division, so positions 3 and 4 both map to 2.
                int savedPosition = (selectedItemPosition + 1) / 2;
                if (!IssueContentActivity.isDoublePage()) {
                    // Position 1 maps to 1, and the floor of 0 keeps position 0 from going
                    // negative.
                    savedPosition = Math.max((selectedItemPosition * 2) - 1, 0);
                }
                // Reflection writes the new value into the saved state's selectedId and position
                // fields. If either field is missing, the exception is logged and the state is
                // returned unchanged, or with only selectedId changed.
                Class<?> cls = state.getClass();
                Field selectedIdField = cls.getDeclaredField("selectedId");
                selectedIdField.setAccessible(true);
                selectedIdField.setLong(state, savedPosition);
                Field positionField = cls.getDeclaredField("position");
                positionField.setAccessible(true);
                positionField.setInt(state, savedPosition);
            } catch (Exception e) {
                Log.e("contentGallery", e.getStackTrace().toString());
            }
        }
        return state;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        IssueContentActivity issueContentActivity = (IssueContentActivity) this.activityRef.get();
        if (issueContentActivity != null) {
            // Any fling hides the chrome.
            issueContentActivity.setChromeVisibility(View.GONE);
            // The start x minus the end x must exceed 50 px, meaning a leftward swipe, to count
            // toward the next page. toPrevious is the mirror case for a rightward swipe of more
            // than 50 px.
            boolean toNext = e1.getX() - e2.getX() > 50.0f;
            // In portrait outside BrarolorApp.isBrarolorEnjoy(), or when zoomed past fit, a swipe turns
            // the page only if the page edge on that side is reached; otherwise any swipe turns
            // it.
            boolean toPrevious = e1.getX() - e2.getX() < -50.0f;
            // The DPAD right / left key codes turn the page
            int keyCode = (!BrarolorApp.isLandscape && !BrarolorApp.isBrarolorEnjoy()) || this.zoomView.getCurrentScale() > this.zoomView.getMaxFitScale() ? (toNext && this.canScrollRight) ? KeyEvent.KEYCODE_DPAD_RIGHT : (!toPrevious || !this.canScrollLeft) ? -1 : KeyEvent.KEYCODE_DPAD_LEFT : toNext ? KeyEvent.KEYCODE_DPAD_RIGHT : toPrevious ? KeyEvent.KEYCODE_DPAD_LEFT : -1;
            // A value of -1 means no page turn. The fling may then pan the page instead.
            if (keyCode > 0) {
                onKeyDown(keyCode, null);
            } else if (this.zoomView != null && ((!BrarolorApp.isLandscape && BrarolorApp.isPublisher()) || this.zoomView.getCurrentScale() > this.zoomView.getMaxFitScale() * 1.01)) {
                // The bounds are recomputed because the page may have moved since they were last
                // set.
                updateScrollBounds();
                // Flings whose combined x and y speed is 200 or less are ignored.
                if (Math.abs(velocityX) + Math.abs(velocityY) > 200.0f) {
                    // Clamps each velocity between the lower and upper bounds. Example: velocityX
                    // -500 with a right bound of -180 becomes -180, and a side with no room clamps
                    // to 0.
                    float flingX = Math.max(this.scrollBounds.right, Math.min(this.scrollBounds.left, velocityX));
                    float flingY = Math.max(this.scrollBounds.bottom, Math.min(this.scrollBounds.top, velocityY));
                    // ratio is the share of velocity left on the tighter axis. For example, velocityX=1000
                    // clamped to 400 with velocityY unclamped gives 0.4, so 600 is passed on. If one axis
                    // clamps to 0, the other decides, and 0 means no fling.
                    float ratio = flingX != 0.0f && flingY != 0.0f ? Math.min(flingX / velocityX, flingY / velocityY) : flingX == 0.0f && velocityY != 0.0f ? flingY / velocityY : flingY == 0.0f && velocityX != 0.0f ? flingX / velocityX : 0.0f;
                    if (ratio > 0.0f) {
                        this.zoomView.flingFrom(flingX, flingY, ratio * 1500.0f);
                    }
                }
            }
            // Returns true whenever the activity is alive, so the fling counts as handled even if
            // nothing moved.
            return true;
        }
        // Once the activity is gone, the fling is reported as unhandled.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // On finger up, the selected page is pulled back vertically if it is taller than the
            // gallery and one of its edges has moved inside it.
            case MotionEvent.ACTION_UP:
                View selectedView = getSelectedView();
                if (selectedView instanceof AdOverlay) {
                    this.zoomView = ((AdOverlay) selectedView).getContentView();
                    float scaledHeight = this.zoomView.getCurrentScale() * this.zoomView.getContentHeight();
                    this.zoomView.getCurrentScale();
                    if ((int) scaledHeight > getHeight()) {
                        float[] matrixValues = new float[9];
                        this.zoomView.getImageMatrix().getValues(matrixValues);
                        float top = matrixValues[Matrix.MTRANS_Y];
                        float bottom = scaledHeight + top;
                        // Keep the top and bottom edges of a tall page inside the gallery
                        if (top > 0.0f) {
                            // Example: a 30 px gap above the page gives smoothScrollY(-30).
                            this.zoomView.smoothScrollY(-top);
                        }
                        // This cannot fire together with the top check: when top is positive,
                        // bottom is already beyond the gallery height.
                        if (bottom < getHeight()) {
                            this.zoomView.smoothScrollY(getHeight() - bottom);
                            break;
                        }
                    }
                }
                break;
        }
        // Every event reaches this class's gesture detector before the Gallery's own touch
        // handling.
        this.gestureDetector.onTouchEvent(motionEvent);
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Routes a drag either to panning the zoomed page or to scrolling the gallery. Pages at or
     * below fit always scroll the gallery in landscape or under BrarolorApp.isBrarolorEnjoy().
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        View selectedView = getSelectedView();
        if (selectedView instanceof AdOverlay) {
            this.zoomView = ((AdOverlay) selectedView).getContentView();
            float[] matrixValues = new float[9];
            this.zoomView.getImageMatrix().getValues(matrixValues);
            float scaledWidth = this.zoomView.getContentWidth() * this.zoomView.getCurrentScale();
            float right = matrixValues[Matrix.MTRANS_X] + scaledWidth;
            if ((BrarolorApp.isLandscape || BrarolorApp.isBrarolorEnjoy()) && this.zoomView.getCurrentScale() <= this.zoomView.getMaxFitScale()) {
                super.onScroll(e1, e2, distanceX, distanceY);
            } else {
                Rect pageRect = new Rect();
                this.zoomView.getGlobalVisibleRect(pageRect);
                Rect galleryRect = new Rect();
                getGlobalVisibleRect(galleryRect);
                // A page at or below fit, in the portrait case, cannot be panned vertically.
                if (this.zoomView.getCurrentScale() <= this.zoomView.getMaxFitScale()) {
                    distanceY = 0.0f;
                } else {
                    float scaledHeight = this.zoomView.getContentHeight() * this.zoomView.getCurrentScale();
                    float topOffset = matrixValues[Matrix.MTRANS_Y];
                    float bottomOverflow = (scaledHeight + matrixValues[Matrix.MTRANS_Y]) - galleryRect.bottom;
                    // Clamps distanceY between the y offset and the overflow below the gallery, so
                    // panning never pulls a page edge inside. Example: a y offset of -100, an
                    // overflow of 200 and a distance of 300 give 200.
                    if (distanceY < topOffset) {
                        distanceY = topOffset;
                    } else if (distanceY > bottomOverflow) {
                        distanceY = bottomOverflow;
                    }
                }
                // A positive distanceX means the finger moved left, toward the next page.
                if (distanceX > 0.0f) {
                    // The page covers the gallery and its right end is still beyond view, so the
                    // page pans. Example: right 800, a visible right of 720 and a distance of 100:
                    // the gallery scrolls by 100 and the page pans only 80, up to its edge.
                    if (pageRect.left <= galleryRect.left && pageRect.right >= galleryRect.right && !(right <= pageRect.right)) {
                        if (pageRect.right > (right - distanceX)) {
                            super.onScroll(e1, e2, distanceX, distanceY);
                            distanceX = right - pageRect.right;
                        }
                        this.zoomView.translate(-distanceX, -distanceY);
                    } else if (pageRect.left > galleryRect.left && distanceX > (pageRect.left - galleryRect.left)) {
                        setSelection(getSelectedItemPosition());
                    } else {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    }
                } else if (distanceX < 0.0f) {
                    // Mirror case for a rightward drag. Example: an x offset of -30 and a distance
                    // of -50: the gallery scrolls and the page pans 30, back to x 0.
                    if (pageRect.left <= galleryRect.left && pageRect.right >= galleryRect.right && !(matrixValues[Matrix.MTRANS_X] >= 0.0f)) {
                        if (matrixValues[Matrix.MTRANS_X] - distanceX > 0.0f) {
                            super.onScroll(e1, e2, distanceX, distanceY);
                            distanceX = matrixValues[Matrix.MTRANS_X];
                        }
                        this.zoomView.translate(-distanceX, -distanceY);
                    } else if (pageRect.right < galleryRect.right && distanceX < (pageRect.right - galleryRect.right)) {
                        setSelection(getSelectedItemPosition());
                    } else {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    }
                }
            }
        } else {
            super.onScroll(e1, e2, distanceX, distanceY);
        }
        // Returns false whichever branch ran.
        return false;
    }
}
