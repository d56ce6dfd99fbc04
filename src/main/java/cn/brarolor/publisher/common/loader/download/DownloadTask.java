package cn.brarolor.publisher.common.loader.download;

import java.io.File;

/**
 * One download's metadata plus succeeded and failed flags. The file stays null until setFile is called.
 */
public final class DownloadTask
{
	private long totalSize = 0L;
	private long timestamp = 0L;
	private String url = "";
	private String md5 = "";
	private boolean succeeded = false;

	private File file = null;
	/**
	 * This starts false, only markFailed sets it, and nothing clears it again.
	 */
	private boolean failed;

	public DownloadTask()
	{
	}

	public DownloadTask(long totalSize, long timestamp, String url, String md5, boolean succeeded)
	{
		this.totalSize = totalSize;
		this.timestamp = timestamp;
		this.url = url;
		this.md5 = md5;
		this.succeeded = succeeded;
	}

	public final void setFile(File file)
	{
		this.file = file;
	}

	public final void markSucceeded()
	{
		this.succeeded = true;
	}

	public final boolean isSucceeded()
	{
		return this.succeeded;
	}

	public final File getFile()
	{
		return this.file;
	}

	public final boolean isFailed()
	{
		return this.failed;
	}

	public final void markFailed()
	{
		this.failed = true;
	}
}
