/*
 * Callback with one method that is handed a DownloadTask.
 */
package cn.brarolor.publisher.common.loader.download;

public interface TaskCallback
{
	void onTask(DownloadTask task);
}
