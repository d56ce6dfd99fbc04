package cn.brarolor.publisher.common.loader.download;

import cn.brarolor.publisher.common.resource.FileUtil;

/**
 * Background poller for its owner. It reports progress every checkInterval until all parts finish
 * or no task is pending. It then moves the temporary file into the target's place.
 */
final class DownloadFinisher extends Thread
{
	final DownloadManager owner;

	DownloadFinisher(DownloadManager owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		final DownloadManager owner = this.owner;
		// All three timestamps start from the same instant.
		owner.lastUpdateTime = owner.lastCheckTime = owner.startTime = System.currentTimeMillis();

		try
		{
			// The first report comes one interval after start, which gives tasks time to begin.
			sleep(owner.checkInterval);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		// keep polling until every part has finished or nothing is left running
		while ((owner.finishedCount < owner.totalCount) && 
				(!owner.pendingTasks.isEmpty()))
		{
			owner.notifyProgress(false);

			try
			{
				sleep(owner.checkInterval);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		// The target is replaced only when every part finished and no task remains; otherwise it
		// is left untouched.
		if ((owner.finishedCount == owner.totalCount) && 
				(owner.pendingTasks.isEmpty()))
		{
			// replace the target with the completed temporary download; a failed rename keeps the
			// download and is reported as a failure
			FileUtil.deleteRecursive(owner.targetFile);
			if (owner.tempFile.renameTo(owner.targetFile))
			{
				FileUtil.deleteRecursive(owner.tempFile);
				owner.notifyProgress(true);
			}
			else
			{
				owner.partFinished(null, false);
			}
		}
	}
}
