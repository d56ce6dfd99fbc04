/*
 * Shows one page thumbnail in the bottom strip, loading or freeing it by its distance from the
 * strip's current index. loadIfNearby queues a ThumbnailLoadTask on the shared ThreadPool. The
 * task fills bitmap and posts updateTask through this view's handler, which sets the image.
 * releaseBitmap clears the image, passes the bitmap to a BitmapRecycler and removes any queued
 * task; the task compares loadTask with itself to detect that cancellation.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.ImageView;

import cn.brarolor.publisher.common.recycle.BitmapRecycler;
import cn.brarolor.publisher.module.imageviewer.pool.ThreadPool;

/**
 * 底部缩略图ImageView的View的实现
 *
 */
@SuppressLint("ViewConstructor")
public final class ThumbnailImageView extends ImageView {

    // 当前缩略图的边界
    private static Rect border = new Rect(0, 0, ThumbnailHorizontalScrollView.thumbWidth - 1,
            ThumbnailHorizontalScrollView.thumbHeight - 1);
    /**
     * Shared by all thumbnails. The border rectangle ends one pixel short of thumbWidth and
     * thumbHeight, so the right and bottom strokes stay inside the view.
     */
    private static Paint borderPaint = new Paint();
    static { // 画笔静态初始化
        borderPaint.setStrokeWidth(1);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
    }
    private ThumbnailHorizontalScrollView parentView; // 所属的具体缩略图View的滚动View
    /**
     * Bound to the looper of the thread that runs the public constructor; updateTask is posted
     * there.
     */
    Handler handler;
    Runnable updateTask = new ThumbnailRefreshTask(this); // 在主UI上更新缩略图的任务
    ThumbnailLoadTask loadTask; // 后台加载缩略图的任务
    Bitmap bitmap;
    /**
     * 当前缩略图的位置
     */
    int page;
    /**
     * True from queuing until the task stores its result or the load is cancelled; it keeps
     * loadIfNearby from queuing a second load.
     */
    boolean loading;

    private ThumbnailImageView(Context context) {
        super(context);
    }

    public ThumbnailImageView(Context context, ThumbnailHorizontalScrollView parentView) {
        this(context);
        this.parentView = parentView;
        this.handler = new Handler();
    }

    /**
     * 释放位图与相关后台加载对象
     */
    private void releaseBitmap() {
        // The image is detached before the bitmap goes to the recycler thread, so the view no
        // longer draws it.
        if (bitmap != null) { // 释放图片
            this.setImageBitmap(null);
            new BitmapRecycler(100L, new Bitmap[]{bitmap}).start();
            bitmap = null;
        }

        // Clearing loadTask tells a task that is already running to recycle its result instead of
        // keeping it.
        if (loadTask != null) { // 取消后台加载
            loading = false;
            ThreadPool.remove(loadTask);
            loadTask = null;
        }
    }

    /**
     * 仅在靠近当前页的视图区域加载缩略图
     */
    public final void loadIfNearby() {
        // With preloadCount 5 and current index 10, pages 6 to 14 load and all others release.
        if (Math.abs(parentView.getCurrentIndex() - page) < ThumbnailHorizontalScrollView.preloadCount) {
            if (bitmap == null && !loading) { // 如果还没加载过缩略图需要加载
                loading = true;
                loadTask = new ThumbnailLoadTask(this);
                ThreadPool.enqueue(loadTask);
            }

        } else {
            // 不在附近，则释放缩略图
            this.releaseBitmap();
        }
    }

    /**
     * 释放图片资源
     */
    public final void recycle() {
        this.releaseBitmap();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The border is drawn first, so the image covers it wherever they overlap.
        canvas.drawRect(border, borderPaint); // 绘制边框
        super.onDraw(canvas);
    }

    @Override
    public final void setId(int id) {
        super.setId(id);
        // The view id doubles as the page number used to fetch the thumbnail.
        this.page = id;
    }
}
