package cn.brarolor.publisher.common.download;

/**
 * Called on the main thread once a page file is on disk.
 */
public abstract interface PageCallback {
	public abstract void onCompleted(PageTask task);
}
