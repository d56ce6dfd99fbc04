/*
 * Holds fixed integer literals, not R.string references, used as the HtmlViewer's string resource
 * ids.
 */
package cn.brarolor.publisher.module.htmlviewer;

/**
 * 所有字符串ID在这里定义。
 *
 */
public final class StringIds {
	public final static int pageFailed = 0x7f080022;
	public final static int more = 0x7f080033;
	public final static int cannotShare = 0x7f08002e;
	public final static int offline = 0x7f08001c;
}
