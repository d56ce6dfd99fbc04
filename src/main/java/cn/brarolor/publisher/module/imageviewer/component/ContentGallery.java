package cn.brarolor.publisher.module.imageviewer.component;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.module.imageviewer.activity.IssueContentActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Page gallery in which a zoomed page pans first and the gallery scrolls to the next page only
 * once the page's edge is reached.
 */
public class ContentGallery extends Gallery {
    WeakReference activityRef;
    private GestureDetector gestureDetector;
    long lastEventTime;
    private boolean canScrollLeft;
    private boolean canScrollRight;
    boolean isPannable;
    private Rect scrollBounds;
    PageItemView zoomView;

    public ContentGallery(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.activityRef = new WeakReference((IssueContentActivity) context);
        this.gestureDetector = new GestureDetector(context, new GalleryGestureListener(this, (byte) 0));
        setOnTouchListener(new GalleryTouchListener(this));
    }

    /**
     * Recomputes edge flags and fling limits from the page matrix, where fArr[2] and fArr[5] are
     * the x and y offsets. For example, a 1000 px page at scale 2.0 and x -1200 ends at 800, so in
     * a 720 px gallery its right edge is hidden.
     */
    final void updateScrollBounds() {
        if (this.zoomView != null) {
            float[] fArr = new float[9];
            this.zoomView.getImageMatrix().getValues(fArr);
            int currentScale = (int) (this.zoomView.getCurrentScale() * ((float) this.zoomView.getContentWidth()));
            int i = (int) fArr[2];
            int i2 = currentScale + i;
            Rect rect = new Rect();
            this.zoomView.getGlobalVisibleRect(rect);
            Rect rect2 = new Rect();
            getGlobalVisibleRect(rect2);
            this.canScrollRight = i2 <= rect.right || rect.right < rect2.right;
            this.canScrollLeft = i >= 0 || rect.left > rect2.left;
            // Pannable while less than a third of the scaled width is off to the left; a scaled
            // width of 2000 gives a limit of -666.
            this.isPannable = i > (currentScale / 3) * -1;
            // An edge that is already reached contributes 0, so a fling cannot push past it.
            int i3 = this.canScrollLeft ? 0 : i;
            int i4 = this.canScrollRight ? 0 : i2 - rect2.right;
            int currentScale2 = (int) (this.zoomView.getCurrentScale() * ((float) this.zoomView.getContentHeight()));
            int i5 = (int) fArr[5];
            // Left and top hold how far the page may still move right or down, and right and
            // bottom hold how far it may move left or up.
            this.scrollBounds = new Rect(-i3, -i5, -i4, -((currentScale2 + i5) - rect2.bottom));
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        long selectedItemId;
        Parcelable onSaveInstanceState = super.onSaveInstanceState();
        // This applies only under BrarolorApp.isBrarolorEnjoy() with a live activity and a selection.
        // The saved position is converted to the other page layout: position 3 becomes 2 in
        // double-page mode, 2 becomes 3 in single-page mode, and 0 stays 0.
        if (BrarolorApp.isBrarolorEnjoy() && ((IssueContentActivity) this.activityRef.get()) != null && (selectedItemId = getSelectedItemId()) >= 0) {
            try {
                int selectedItemPosition = getSelectedItemPosition();
                int i = (selectedItemPosition + 1) / 2;
                if (!IssueContentActivity.isDoublePage()) {
                    i = Math.max((selectedItemPosition * 2) - 1, 0);
                }
                // Sets the private selectedId and position fields of the saved state by
                // reflection. A failure is only logged, and any field not yet written stays as
                // saved.
                Class<?> cls = onSaveInstanceState.getClass();
                Field declaredField = cls.getDeclaredField("selectedId");
                declaredField.setAccessible(true);
                declaredField.setLong(onSaveInstanceState, (long) i);
                Field declaredField2 = cls.getDeclaredField("position");
                declaredField2.setAccessible(true);
                declaredField2.setInt(onSaveInstanceState, i);
            } catch (Exception e) {
                Log.e("contentGallery", e.getStackTrace().toString());
            }
        }
        return onSaveInstanceState;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        boolean z = true;
        IssueContentActivity issueContentActivity = (IssueContentActivity) this.activityRef.get();
        if (issueContentActivity != null) {
            // Any fling hides the chrome (8 is View.GONE).
            issueContentActivity.setChromeVisibility(8);
            // A horizontal travel of more than 50 px counts as a swipe; moving the finger leftward
            // means the next page.
            boolean z2 = motionEvent.getX() - motionEvent2.getX() > 50.0f;
            // In portrait outside BrarolorApp.isBrarolorEnjoy(), or when zoomed past fit, a swipe turns
            // the page only if the page edge on that side is reached; otherwise any swipe turns
            // it.
            boolean z3 = motionEvent.getX() - motionEvent2.getX() < -50.0f;
            // 22 and 21 are the DPAD right / left key codes that turn the page
            int i = (!BrarolorApp.isLandscape && !BrarolorApp.isBrarolorEnjoy()) || this.zoomView.getCurrentScale() > this.zoomView.getMaxFitScale() ? (z2 && this.canScrollRight) ? 22 : (!z3 || !this.canScrollLeft) ? -1 : 21 : z2 ? 22 : z3 ? 21 : -1;
            if (i > 0) {
                onKeyDown(i, null);
            } else if (this.zoomView != null && ((!BrarolorApp.isLandscape && BrarolorApp.isPublisher()) || this.zoomView.getCurrentScale() > this.zoomView.getMaxFitScale() * 1.01)) {
                updateScrollBounds();
                // Flings whose combined speed is 200 or less are ignored.
                if (Math.abs(f) + Math.abs(f2) > 200.0f) {
                    // Each velocity is clamped to the scroll room left on its axis.
                    float max = (float) Math.max(this.scrollBounds.right, Math.min(this.scrollBounds.left, f));
                    float max2 = (float) Math.max(this.scrollBounds.bottom, Math.min(this.scrollBounds.top, f2));
                    // min is the share of velocity left on the tighter axis. For example, f=1000
                    // clamped to 400 with f2 unclamped gives 0.4, so 600 is passed on. If one axis
                    // clamps to 0, the other decides, and 0 means no fling.
                    float min = max != 0.0f && max2 != 0.0f ? Math.min(max / f, max2 / f2) : max == 0.0f && f2 != 0.0f ? max2 / f2 : max2 == 0.0f && f != 0.0f ? max / f : 0.0f;
                    if (min > 0.0f) {
                        this.zoomView.flingFrom(max, max2, min * 1500.0f);
                    }
                }
            }
            // Returns true whenever the activity is alive, even if nothing moved.
            return z;
        }
        z = false;
        return z;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // On ACTION_UP, a page taller than the gallery is scrolled back so no gap shows above
            // or below it.
            case 1:
                View selectedView = getSelectedView();
                if (selectedView instanceof AdOverlay) {
                    this.zoomView = ((AdOverlay) selectedView).getContentView();
                    float currentScale = this.zoomView.getCurrentScale() * ((float) this.zoomView.getContentHeight());
                    this.zoomView.getCurrentScale();
                    this.zoomView.getMaxFitScale();
                    if ((int) currentScale > getHeight()) {
                        float[] fArr = new float[9];
                        this.zoomView.getImageMatrix().getValues(fArr);
                        float f = fArr[5];
                        float currentScale3 = currentScale + f;
                        // Keep the top and bottom edges of a tall page inside the gallery
                        if (f > 0.0f) {
                            this.zoomView.smoothScrollY(-f);
                        }
                        // For example, an 800 px page at y -300 ends at 500 in a 600 px gallery,
                        // so it scrolls down by 100.
                        if (currentScale3 < ((float) getHeight())) {
                            this.zoomView.smoothScrollY(((float) getHeight()) - currentScale3);
                            break;
                        }
                    }
                }
                break;
        }
        // The gesture detector sees every event before Gallery's own handling.
        this.gestureDetector.onTouchEvent(motionEvent);
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Routes a drag either to panning the zoomed page or to scrolling the gallery. Pages at or
     * below fit always scroll the gallery in landscape or under BrarolorApp.isBrarolorEnjoy().
     */
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        View selectedView = getSelectedView();
        if (selectedView instanceof AdOverlay) {
            this.zoomView = ((AdOverlay) selectedView).getContentView();
            float[] fArr = new float[9];
            this.zoomView.getImageMatrix().getValues(fArr);
            float currentScale = ((float) this.zoomView.getContentWidth()) * this.zoomView.getCurrentScale();
            float f3 = fArr[2] + currentScale;
            if ((BrarolorApp.isLandscape || BrarolorApp.isBrarolorEnjoy()) && this.zoomView.getCurrentScale() <= this.zoomView.getMaxFitScale()) {
                super.onScroll(motionEvent, motionEvent2, f, f2);
            } else {
                Rect rect = new Rect();
                this.zoomView.getGlobalVisibleRect(rect);
                Rect rect2 = new Rect();
                getGlobalVisibleRect(rect2);
                // At fit scale, vertical movement is dropped. When zoomed, dy is clamped between
                // the top offset and the overflow below the gallery.
                if (this.zoomView.getCurrentScale() <= this.zoomView.getMaxFitScale()) {
                    f2 = 0.0f;
                } else {
                    float currentScale2 = ((float) this.zoomView.getContentHeight()) * this.zoomView.getCurrentScale();
                    float f4 = fArr[5];
                    float f5 = (currentScale2 + fArr[5]) - ((float) rect2.bottom);
                    if (f2 < f4) {
                        f2 = f4;
                    } else if (f2 > f5) {
                        f2 = f5;
                    }
                }
                // When dragging left, the page pans while it covers the gallery and its right edge
                // is off screen. A drag that would pass that edge also scrolls the gallery and
                // pans the page only up to the edge.
                if (f > 0.0f) {
                    if (rect.left <= rect2.left && rect.right >= rect2.right && !(f3 <= ((float) rect.right))) {
                        if (((float) rect.right) > (f3 - f)) {
                            super.onScroll(motionEvent, motionEvent2, f, f2);
                            f = f3 - ((float) rect.right);
                        }
                        this.zoomView.translate(-f, -f2);
                    } else if (rect.left > rect2.left && f > ((float) (rect.left - rect2.left))) {
                        setSelection(getSelectedItemPosition());
                    } else {
                        super.onScroll(motionEvent, motionEvent2, f, f2);
                    }
                } else if (f < 0.0f) {
                    if (rect.left <= rect2.left && rect.right >= rect2.right && !(fArr[2] >= 0.0f)) {
                        if (fArr[2] - f > 0.0f) {
                            super.onScroll(motionEvent, motionEvent2, f, f2);
                            f = fArr[2];
                        }
                        this.zoomView.translate(-f, -f2);
                    } else if (rect.right < rect2.right && f < ((float) (rect.right - rect2.right))) {
                        setSelection(getSelectedItemPosition());
                    } else {
                        super.onScroll(motionEvent, motionEvent2, f, f2);
                    }
                }
            }
        } else {
            super.onScroll(motionEvent, motionEvent2, f, f2);
        }
        return false;
    }
}
