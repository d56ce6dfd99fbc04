/*
 * View ids of the share layout as int constants, so share code can name the share buttons, the
 * channel list and the image view without R.id.
 */
package cn.brarolor.common.share;

import cn.brarolor.phoenixweekly.R;

/**
 * 分享布局中的视图 id
 */
public final class ShareIds {

	public static final int channelList = R.id.share_channel_list;
	public static final int weibo = R.id.share_weibo;
	public static final int qzone = R.id.share_qzone;
	public static final int qqImage = R.id.share_qq_image;
	public static final int wxSession = R.id.share_wx_session;
	public static final int wxTimeline = R.id.share_wx_timeline;
	public static final int imageShare = R.id.share_image;
}
