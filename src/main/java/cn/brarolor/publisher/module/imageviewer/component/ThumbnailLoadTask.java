package cn.brarolor.publisher.module.imageviewer.component;

import android.graphics.Bitmap;

import cn.brarolor.publisher.module.imageviewer.activity.IssueContentActivity;
import cn.brarolor.publisher.module.imageviewer.pool.PoolWorkerThread;

/**
 * 加载缩略图的线程
 *
 */
final class ThumbnailLoadTask extends PoolWorkerThread {
    final ThumbnailImageView owner;
    ThumbnailLoadTask(ThumbnailImageView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs on a pool thread.
        Bitmap bitmap = IssueContentActivity.getImageLoader()
                .getThumbnail(owner.page);

        // A loadTask other than this one means releaseBitmap cancelled this load, so the result is
        // recycled rather than shown.
        if (owner.loadTask == this) {
            owner.bitmap = bitmap;
            owner.loading = false;
            if (owner.bitmap != null) {
                owner.handler.post(owner.updateTask); // 更新UI
            }
        } else { // 加载已被取消，释放位图
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        super.run();
    }
}
