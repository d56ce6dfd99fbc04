/*
 * Runs on the thumbnail's handler thread after a load and puts the loaded bitmap into the view,
 * unless it has been recycled in the meantime.
 */
package cn.brarolor.publisher.module.imageviewer.component;

/**
 * View更新缩略图的Runnable
 *
 */
final class ThumbnailRefreshTask implements Runnable {
    final ThumbnailImageView owner;
    ThumbnailRefreshTask(ThumbnailImageView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Clearing loadTask marks the load as finished, so a later releaseBitmap has nothing to
        // remove from the pool.
        owner.loadTask = null;
        if (owner.bitmap != null
                && !owner.bitmap.isRecycled()) {
            owner.setImageBitmap(owner.bitmap);
        }
    }
}
