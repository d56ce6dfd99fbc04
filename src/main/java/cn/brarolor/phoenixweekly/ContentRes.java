/*
 * A single drawable id taken from the generated R class.
 */
package cn.brarolor.phoenixweekly;

/**
 * Background of the reader's title bar.
 */
public final class ContentRes {
	public static final int background = R.drawable.hv_title_bar_bg;
}
