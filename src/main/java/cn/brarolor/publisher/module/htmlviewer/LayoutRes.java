/*
 * Names the page viewer's layouts, each read from the app's R.layout.
 */
package cn.brarolor.publisher.module.htmlviewer;

import cn.brarolor.phoenixweekly.R;

/**
 * Layouts of the page viewer.
 */
public final class LayoutRes {
	public static final int pageHeader = R.layout.hv_pw_header;
	public static final int slidingDrawer = R.layout.hv_sliding_drawer;
	/**
	 * Points at the same layout as slidingDrawer, so both orientations inflate one layout.
	 */
	public static final int slidingDrawerLandscape = R.layout.hv_sliding_drawer;
	public static final int video_player = R.layout.hv_video_player;
	public static final int loadingLayout = R.layout.hv_loading;
	public static final int moreItemLayout = R.layout.hv_more_item;
}
