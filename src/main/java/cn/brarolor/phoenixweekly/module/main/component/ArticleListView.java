/*
 * List view that stops intercepting a touch gesture once its summed horizontal travel exceeds its
 * summed vertical travel. Horizontal swipes then reach the child views, while vertical drags still
 * scroll the list.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ArticleListView extends ListView {
    private float lastX;
    private float lastY;
    private float totalDy;
    private float totalDx;

    public ArticleListView(Context context) {
        super(context);
    }

    public ArticleListView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The totals restart with each new gesture.
            totalDy = totalDx = 0;
            lastX = event.getX();
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float curX = event.getX();
            float curY = event.getY();
            final float diffX = Math.abs(curX - lastX);
            final float diffY = Math.abs(curY - lastY);
            totalDx += diffX;
            totalDy += diffY;
            lastX = curX;
            lastY = curY;
            // Example: moves of (6,2) then (3,4) give totals of 9 and 6, so the list declines to
            // intercept. Ties fall through to the normal handling.
            if (totalDx > totalDy) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
