/*
 * Gives the page viewer's icons names of their own; each constant is read from the app's
 * R.drawable, so a renamed drawable has to be changed here too.
 */
package cn.brarolor.publisher.module.htmlviewer;

import cn.brarolor.phoenixweekly.R;

/**
 * Icons of the "more" panel.
 */
public final class DrawableRes {
	public static final int typeIcon1 = R.drawable.hv_type_icon1;
	public static final int typeIcon2 = R.drawable.hv_type_icon2;
	public static final int typeIcon3 = R.drawable.hv_type_icon3;
	public static final int typeIcon4 = R.drawable.hv_type_icon4;
	public static final int defaultIcon = R.drawable.hv_default_icon;
	public static final int defaultIconCompact = R.drawable.hv_default_icon_compact;
}
