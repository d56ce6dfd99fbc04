package cn.brarolor.publisher.module.imageviewer;

public final class ImageViewerDimens {

    public static final int thumbnailSpacing;
    public static final int thumbnailWidth;
    public static final int thumbnailHeight;

    static {
        thumbnailSpacing = 2131165188;
        thumbnailWidth = 2131165187;
        thumbnailHeight = 2131165186;
    }
}
