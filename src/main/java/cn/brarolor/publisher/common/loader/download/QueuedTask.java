/*
 * Pairs a download source with a timestamp; both are fixed at construction and only read back
 * afterwards.
 */
package cn.brarolor.publisher.common.loader.download;

public final class QueuedTask
{
	private DownloadSource task = null;
	private long timestamp = 0L;

	public QueuedTask(DownloadSource task, long timestamp)
	{
		this.task = task;
		this.timestamp = timestamp;
	}

	public final DownloadSource getTask()
	{
		return this.task;
	}

	public final long getTimestamp()
	{
		return this.timestamp;
	}
}
