/*
 * Colour, drawable and layout ids in one holder. headerLayout is the only layout id among them.
 */
package cn.brarolor.phoenixweekly;

/**
 * List text colours (color) and the title-bar background (drawable).
 */
public final class ViewResIds {
    public static final int summaryTextColor = R.color.pw_summary_text;
    public static final int titleTextColor = R.color.pw_title_text;
    public static final int titleBarBackground = R.drawable.pw_title_bar_bg;
    public static final int headerLayout = R.layout.hv_pw_header;
}
