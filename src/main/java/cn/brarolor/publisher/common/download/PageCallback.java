/*
 * Notified on the main thread when a page task's file is ready.
 */
package cn.brarolor.publisher.common.download;

public interface PageCallback {
	void onCompleted(PageTask task);
}
