/*
 * Android resource ids, not pixel values, for the image viewer's thumbnail spacing and size and
 * for its text-size and arrow-metric arrays. Callers must resolve them through Resources before
 * use.
 */
package cn.brarolor.publisher.module.imageviewer;

import cn.brarolor.phoenixweekly.R;

public final class ImageViewerDimens {

    public static final int thumbnailSpacing;
    public static final int thumbnailWidth;
    public static final int thumbnailHeight;
    public static final int titleTextSizes = R.array.iv_text_sizes;
    public static final int pageTextSizes = R.array.iv_text_size_ids;
    public static final int adArrowMetrics = R.array.iv_ad_arrow_metrics;

    static {
        thumbnailSpacing = R.dimen.iv_thumbnail_spacing;
        thumbnailWidth = R.dimen.iv_thumbnail_width;
        thumbnailHeight = R.dimen.iv_thumbnail_height;
    }
}
