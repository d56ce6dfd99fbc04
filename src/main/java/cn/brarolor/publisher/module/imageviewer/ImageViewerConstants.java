/*
 * Names the image viewer's drawable ids, each read from the app's R.drawable: the page, top bar
 * and content backgrounds and three ad panel icons.
 */
package cn.brarolor.publisher.module.imageviewer;

import cn.brarolor.phoenixweekly.R;

public final class ImageViewerConstants {
    public static final int pageBackground = R.drawable.iv_page_background;
    public static final int topBarBackground = R.drawable.iv_top_bar_bg;
    public static final int contentBackground = R.drawable.iv_content_bg;
    public static final int adAudioIcon = R.drawable.iv_ad_audio_icon;
    public static final int adLinkIcon = R.drawable.iv_ad_link_icon;
    public static final int adPanelArrow = R.drawable.iv_ad_panel_arrow;
}
