package cn.brarolor.publisher.module.htmlviewer;

/**
 * 所有控件ID在这里定义。
 *
 */
public final class ViewIds {
	public final static int fontListView = 0x7f080022;
	public final static int loadingView = 0x7f080033;
	public final static int fontItemView = 0x7f08002e;
	public final static int retryButton = 0x7f08001c;
}
