/*
 * One drawable id: the hv_button_bg resource from R.
 */
package cn.brarolor.phoenixweekly;

/**
 * Background of the reader's back button.
 */
public final class TopBarRes {
	public static final int background = R.drawable.hv_button_bg;
}
