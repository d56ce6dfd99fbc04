package cn.brarolor.publisher.common.loader.download;

import java.io.File;

/**
 * One download's metadata plus cancel and done flags. The file stays null until setFile is called.
 */
public final class DownloadTask
{
	private long totalSize = 0L;
	private long timestamp = 0L;
	private String url = "";
	private String md5 = "";
	private boolean cancelled = false;

	private File file = null;
	/**
	 * This starts false, only markDone sets it, and nothing clears it again.
	 */
	private boolean done;

	public DownloadTask()
	{
	}

	public DownloadTask(long totalSize, long timestamp, String url, String md5, boolean cancelled)
	{
		this.totalSize = totalSize;
		this.timestamp = timestamp;
		this.url = url;
		this.md5 = md5;
		this.cancelled = cancelled;
	}

	public final void setFile(File file)
	{
		this.file = file;
	}

	public final void cancel()
	{
		this.cancelled = true;
	}

	public final boolean isCancelled()
	{
		return this.cancelled;
	}

	public final File getFile()
	{
		return this.file;
	}

	public final boolean isDone()
	{
		return this.done;
	}

	public final void markDone()
	{
		this.done = true;
	}
}
