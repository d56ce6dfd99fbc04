/*
 * Names the page viewer's view ids for findViewById, each read from the app's R.id; the mixed
 * camelCase and underscore names are kept as they stand.
 */
package cn.brarolor.publisher.module.htmlviewer;

import cn.brarolor.phoenixweekly.R;

/**
 * View ids of the page viewer's layouts.
 */
public final class IdRes {
	public static final int drawerContent = R.id.hv_drawer_content;
	public static final int shareButton = R.id.hv_share_button;
	public static final int listButton = R.id.hv_list_button;
	public static final int pageNumber = R.id.hv_page_number;
	public static final int video_view = R.id.hv_video_view;
	public static final int loading_progress = R.id.hv_loading_progress;
	public static final int progress_text = R.id.hv_progress_text;
	public static final int message_text = R.id.hv_message_text;
	public static final int clock_text = R.id.hv_clock_text;
	public static final int itemIcon = R.id.hv_item_icon;
	public static final int itemTitle = R.id.hv_item_title;
}
