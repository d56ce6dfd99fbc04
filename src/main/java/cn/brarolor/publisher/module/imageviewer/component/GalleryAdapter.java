/*
 * Supplies the page gallery with one view per page or page pair. For each position it fetches the
 * bitmap from the issue activity, falls back to the launch bitmap as a placeholder when the loader
 * allows it, wraps the result in a zoomable PageItemView and then in an AdOverlay. The item count
 * and display options come from the activity's static image loader. The activity is held weakly,
 * so getView returns null once it is gone.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.loader.ImageLoader;
import cn.brarolor.publisher.common.resource.BitmapUtil;
import cn.brarolor.publisher.module.imageviewer.activity.IssueContentActivity;

import java.lang.ref.WeakReference;

/**
 * 大图列表的适配器的实现
 *
 */
public final class GalleryAdapter extends BaseAdapter {

    private int count;
    private WeakReference activityRef;
    private Gallery.LayoutParams layoutParams;

    public GalleryAdapter(Context context) {
        this.activityRef = new WeakReference(
                (IssueContentActivity) context);

        this.layoutParams = new Gallery.LayoutParams(
                Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);

        count = IssueContentActivity.getImageLoader().getPageCount();
        // In double-page mode, 5 pages give ceil(2.5) = 3 items and 6 pages give ceil(3.0) + 1 =
        // 4, so an even page count gets one extra item.
        if (IssueContentActivity.getImageLoader().isDoublePage())
            count = (int) Math.ceil(count / 2.0) + (count % 2 == 0 ? 1 : 0);
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // The position serves as both item and id, since pages are addressed only by index.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        IssueContentActivity activity = (IssueContentActivity) activityRef
                .get();
        if (activity == null) {
            return null;
        }

        Bitmap bitmap = activity.getPageBitmap(position);
        ImageLoader imageLoader = IssueContentActivity.getImageLoader();
        // The placeholder is used only when the page bitmap is not available yet and the loader
        // enables placeholders; in double-page mode two copies of the launch bitmap are merged.
        if (bitmap == null && imageLoader.isPlaceholderEnabled()) {
            if (!imageLoader.isDoublePage()) {
                bitmap = BrarolorApp.launchBitmap;
            } else {
                bitmap = BitmapUtil.mergeBitmaps(2, BrarolorApp.launchBitmap,
                        BrarolorApp.launchBitmap);
            }
        }

        // isRight is true only on the publisher build in portrait, for position 0 or the position
        // just before the activity's currentPosition; it is passed to the page view's constructor.
        boolean isRight = false;
        if (BrarolorApp.isPublisher() && !BrarolorApp.isLandscape) {
            if (position == 0 || position == IssueContentActivity.currentPosition - 1) {
                isRight = true;
            }
        }

        // A new page view and overlay are built on every call; convertView is never reused.
        PageItemView pageImageView = new PageItemView(activity, isRight);
        pageImageView.setFillScreen(imageLoader.isFitWidth());
        pageImageView.setNoUpscale(imageLoader.isFitHeight());
        pageImageView.setId(position);

        // Content size is set only when there is a bitmap, so a page with neither bitmap nor
        // placeholder gets no content dimensions.
        if (bitmap != null) {
            pageImageView.setContentWidth(bitmap.getWidth());
            pageImageView.setContentHeight(bitmap.getHeight());
            pageImageView.setImageBitmap(bitmap);
        }

        // Every overlay shares the same fill-parent layout params.
        AdOverlay overlay = new AdOverlay(activity, pageImageView);
        overlay.setLayoutParams(layoutParams);
        return overlay;
    }
}
