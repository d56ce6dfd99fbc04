/*
 * Coordinates a download made of one part. start() creates a single DownloadSource that writes to
 * the target path plus ".temp", runs it on its own thread, and starts a DownloadFinisher alongside
 * it. The part reports through partFinished, which counts a success or reports a failure and drops
 * the part from pendingTasks. notifyProgress sends progress and completion, and every report goes
 * through report to the callback from the caller's thread.
 */
package cn.brarolor.publisher.common.loader.download;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Downloads url into a temporary file next to target; DownloadFinisher moves it into place once
 * every part has finished. The callback gets a task with neither flag set for progress, a
 * succeeded one carrying the file on success (task.markSucceeded() + setFile), and a failed one
 * (markFailed) on failure, as ZipDownloadListener, DelegatingZipListener and FontDownloadCallback
 * read them.
 */
public final class DownloadManager
{
	final String url;
	File targetFile;
	File tempFile;
	private TaskCallback callback;

	long startTime, lastCheckTime, lastUpdateTime;
	long checkInterval = 500L;
	volatile int finishedCount = 0;
	/**
	 * This is 1 because start() creates exactly one part.
	 */
	int totalCount = 1;
	/**
	 * The list is synchronized because the part removes itself from its own thread.
	 */
	final Collection pendingTasks = Collections.synchronizedList(new LinkedList());

	public DownloadManager(String url, File target)
	{
		this.url = url;
		this.targetFile = target;
		// A target of "a/b.zip" downloads into "a/b.zip.temp".
		this.tempFile = new File(target.getPath() + ".temp");
	}

	public final void setCallback(TaskCallback callback)
	{
		this.callback = callback;
	}

	public final void start()
	{
		DownloadSource part = new DownloadSource(this, url, tempFile);
		pendingTasks.add(part);
		new Thread(part).start();
		new DownloadFinisher(this).start();
	}

	final void partFinished(DownloadSource part, boolean ok)
	{
		if (ok) {
			finishedCount++;
			pendingTasks.remove(part);
		} else {
			pendingTasks.remove(part);
			// A failure is reported at once with a failed task. A success is only counted here,
			// and its report comes later through notifyProgress.
			DownloadTask task = new DownloadTask();
			task.markFailed();
			report(task);
		}
	}

	void notifyProgress(boolean finished)
	{
		lastCheckTime = System.currentTimeMillis();
		DownloadTask task = new DownloadTask();
		if (finished) {
			task.markSucceeded();
			task.setFile(targetFile);
		}
		report(task);
	}

	private void report(DownloadTask task)
	{
		lastUpdateTime = System.currentTimeMillis();
		if (callback != null) {
			// With no callback set, reports are dropped but lastUpdateTime still changes.
			callback.onTask(task);
		}
	}
}
