/*
 * String resource ids the share flow shows: share and auth results, login outcomes and the
 * WeChat-missing notice, each mirroring one R.string entry.
 */
package cn.brarolor.common.share;

import cn.brarolor.phoenixweekly.R;

/**
 * 分享用到的字符串资源
 */
public final class ShareStrings {

	public static final int weiboNotSupported = R.string.share_weibo_not_supported;
	public static final int shareSuccess = R.string.share_success;
	public static final int shareFailed = R.string.share_failed;
	public static final int share = R.string.share_share;
	public static final int authCancelled = R.string.share_auth_cancelled;
	public static final int authErrorPrefix = R.string.share_auth_error;
	/**
	 * The only constant here taken from the app-wide app_name string rather than a share_
	 * resource.
	 */
	public static final int appName = R.string.app_name;
	public static final int wxNotInstalled = R.string.share_wx_not_installed;
	public static final int loginCancelled = R.string.share_login_cancelled;
	public static final int loginError = R.string.share_login_error;
}
