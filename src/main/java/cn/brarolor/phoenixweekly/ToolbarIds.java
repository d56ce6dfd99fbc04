/*
 * Two view ids for reader header buttons, copied from R.id under the hv_ prefix.
 */
package cn.brarolor.phoenixweekly;

/**
 * Buttons of the reader's header (the list button is the page viewer's own).
 */
public final class ToolbarIds {
	public static final int fontSizeButton = R.id.hv_font_size_button;
	public static final int listButton = R.id.hv_list_button;
}
