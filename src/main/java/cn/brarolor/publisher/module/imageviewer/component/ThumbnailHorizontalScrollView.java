/*
 * Horizontal thumbnail strip that works out which page sits in the middle of the view on every
 * draw and asks the activity to refresh its highlight. The item width and the number of items that
 * fit on screen come from the static thumbnail sizes. The constructor also sets the static
 * preloadCount to twice the count that fits.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.module.imageviewer.activity.IssueContentActivity;

public class ThumbnailHorizontalScrollView extends HorizontalScrollView {
    public static int preloadCount = 10;
    public static int thumbHeight = 160;
    public static int thumbPadding = 30;
    public static int thumbWidth = 120;
    private static int itemWidth;
    private IssueContentActivity activity;
    private int currentIndex;
    private boolean indexChanged;
    private int visibleHalfCount;

    public ThumbnailHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.activity = (IssueContentActivity) getContext();
        // Example: a thumbWidth of 120 gives 140 px per item, or 260 px in double-page mode.
        itemWidth = thumbWidth + 20;
        if (IssueContentActivity.getImageLoader().isDoublePage()) {
            itemWidth += thumbWidth;
        }
        // Example: a 1080 px screen with 140 px items fits ceil(7.71) = 8 items, so preloadCount
        // becomes 16 and visibleHalfCount becomes 4.
        this.visibleHalfCount = (int) Math.ceil(BrarolorApp.displayMetrics.widthPixels * 1.0d / itemWidth);
        preloadCount = this.visibleHalfCount * 2;
        this.visibleHalfCount /= 2;
    }

    public ThumbnailHorizontalScrollView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    public final boolean isIndexChanged() {
        return this.indexChanged;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a scrollX of 700 with 140 px items is item 5, and adding the half count of 4
        // gives 9. In double-page mode, 9 becomes page 19.
        int centerIndex = (getScrollX() / itemWidth) + this.visibleHalfCount;
        if (IssueContentActivity.getImageLoader().isDoublePage()) {
            centerIndex = (centerIndex * 2) + 1;
        }
        // True only on a draw whose index differs from the previous draw's index.
        this.indexChanged = centerIndex != this.currentIndex;
        this.currentIndex = centerIndex;
        this.activity.updateThumbnailHighlight();
    }
}
