/*
 * View ids BaseActivity looks up in each screen's layout: the title bar and its text, the content
 * area, the left icon, the top banner and the left and right buttons.
 */
package cn.brarolor.publisher.common;

import cn.brarolor.phoenixweekly.R;

/**
 * Views BaseActivity looks up in a screen's layout; a layout that has them uses these ids.
 */
public final class ViewIds {
    public static final int titleBar = R.id.title_bar;
    public static final int titleText = R.id.title_text;
    public static final int content = R.id.content;
    public static final int leftIcon = R.id.left_icon;
    public static final int topBanner = R.id.top_banner;
    public static final int leftButton = R.id.left_button;
    public static final int rightButton = R.id.right_button;
}
