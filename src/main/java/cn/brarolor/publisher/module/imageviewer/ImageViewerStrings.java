/*
 * Names the image viewer's message ids, each read from R.string. What a constant shows is the
 * resource it points at, so saveFailedMessage, for example, shows iv_no_pages_message.
 */
package cn.brarolor.publisher.module.imageviewer;

import cn.brarolor.phoenixweekly.R;

public final class ImageViewerStrings {
    public static final int noNetwork = R.string.iv_no_network;
    public static final int loadFailed = R.string.iv_load_failed;
    public static final int chapterTitle = R.string.iv_chapter_title;
    public static final int saveFailedMessage = R.string.iv_no_pages_message;
    public static final int savedMessage = R.string.iv_no_content_message;
    public static final int locationSuffix = R.string.iv_suffix_message;
    public static final int networkUnavailable = R.string.iv_network_unavailable;
    public static final int noContent = R.string.iv_no_content;
}
