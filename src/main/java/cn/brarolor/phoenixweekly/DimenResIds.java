/*
 * Two dimension resource ids copied from the generated R class.
 */
package cn.brarolor.phoenixweekly;

/**
 * Dimensions of the list covers and the ads banner dots.
 */
public final class DimenResIds {
    public static final int indicatorBarHeight = R.dimen.pw_indicator_bar_height;
    public static final int listCoverSize = R.dimen.pw_list_cover_size;
}
