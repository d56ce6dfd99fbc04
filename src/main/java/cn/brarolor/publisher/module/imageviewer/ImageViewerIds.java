/*
 * Names the image viewer's view ids, each read from the app's R.id: the gallery and thumbnail
 * views, footer buttons, the word reader's views and the ad panel's views. Three entries are
 * aliases rather than ids of their own.
 */
package cn.brarolor.publisher.module.imageviewer;

import cn.brarolor.phoenixweekly.R;

public final class ImageViewerIds {
    public static final int gallery = R.id.iv_gallery;
    public static final int thumbnailScroll = R.id.iv_thumbnail_scroll;
    public static final int thumbnailContainer = R.id.iv_thumbnail_container;
    public static final int galleryContainer = R.id.iv_gallery_container;
    public static final int footer = R.id.iv_footer;
    public static final int chapterButton = R.id.iv_chapter_button;
    public static final int commentButton = R.id.iv_comment_button;
    public static final int shareButton = R.id.iv_share_button;
    public static final int textButton = R.id.iv_text_button;
    public static final int bookmarkButton = R.id.iv_bookmark_button;
    public static final int downloadButton = R.id.iv_download_button;
    // Keys of enabledButtons: each is the id of the button its task re-enables.
    public static final int messageKey = downloadButton;
    public static final int contentsKey = chapterButton;
    public static final int textPageKey = textButton;
    public static final int pageContainerId = R.id.iv_page_container;
    public static final int titleViewId = R.id.iv_word_title;
    public static final int sizeButton = R.id.iv_size_button;
    public static final int commentsButton = R.id.iv_comments_button;
    public static final int weiboButton = R.id.iv_weibo_button;
    public static final int smallerButton = R.id.iv_smaller_button;
    public static final int largerButton = R.id.iv_larger_button;
    public static final int adLink = R.id.iv_ad_link;
    public static final int adImage = R.id.iv_ad_image;
    public static final int adTitle = R.id.iv_ad_title;
}
