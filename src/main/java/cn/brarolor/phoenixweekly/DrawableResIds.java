/*
 * Drawable ids for the banner's indicator dot in its normal and selected states, plus the banner
 * placeholder image.
 */
package cn.brarolor.phoenixweekly;

/**
 * Dots and placeholder of the category ads banner.
 */
public final class DrawableResIds {
    public static final int dotNormal = R.drawable.pw_dot_normal;
    public static final int dotSelected = R.drawable.pw_dot_selected;
    public static final int placeholder = R.drawable.pw_banner_placeholder;
}
