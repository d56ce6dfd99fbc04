/*
 * Drawable ids BaseActivity applies to the top and bottom bars and the content area. Top bar and
 * content each have a primary and an alternate version.
 */
package cn.brarolor.publisher.common;

import cn.brarolor.phoenixweekly.R;

/**
 * Backgrounds BaseActivity puts on the bar buttons and the content view.
 */
public final class BarBackgrounds {
    public static final int topBarBackground = R.drawable.core_top_bar_bg;
    public static final int topBarBackgroundAlt = R.drawable.core_top_bar_bg_alt;
    public static final int bottomBarBackground = R.drawable.core_bottom_bar_bg;
    public static final int contentBackground = R.drawable.core_content_bg;
    public static final int contentBackgroundAlt = R.drawable.core_content_bg_alt;
}
