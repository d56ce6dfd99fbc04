/*
 * Drawable ids for the back, search and home title-bar buttons, the home title image and the
 * default category cover, each copied from R.drawable.
 */
package cn.brarolor.phoenixweekly;

/**
 * Title-bar buttons and the default category cover.
 */
public final class DrawableIds {
    public static final int backButton = R.drawable.pw_back_button;
    public static final int searchButton = R.drawable.pw_search_button;
    public static final int homeLeftButton = R.drawable.pw_home_left_button;
    public static final int homeRightButton = R.drawable.pw_home_right_button;
    public static final int homeTitle = R.drawable.pw_home_title;
    public static final int defaultCover = R.drawable.pw_default_cover;
}
