/*
 * Background loop that takes PageTasks from PageLoadManager one at a time, makes sure each file is
 * on disk, and posts a completion to the main thread for each success.
 */
package cn.brarolor.publisher.common.download;

import android.util.Log;

import cn.brarolor.publisher.common.resource.FileUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

final class PageWorkerThread extends Thread {

	final PageLoadManager manager;

	PageWorkerThread(PageLoadManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		try {
			int index = 0;

			while (!this.manager.shutdown) {
				PageTask task = this.manager.takeNextTask();

				// An empty queue sleeps until addTask or addTasks notifies queueLock. They add before
				// they notify under queueLock, so a task added since takeNextTask is seen here.
				if (task == null) {
					synchronized (this.manager.queueLock) {
						if (this.manager.taskQueue.isEmpty()) {
							this.manager.queueLock.wait();
						}
					}

					continue;
				}

				index++;
				String url;
				String path;
				String name;
				// currentTask is set under the task's lock, so cancelPage and StopChecker see the
				// same task these fields are copied from.
				synchronized (task) {
					this.manager.currentTask = task;
					url = task.url;
					path = task.dirPath;
					name = task.fileName;
				}

				try {
					// A task marked cached, or one whose file already exists, counts as done
					// without any request and can still get its callback.
					boolean ok = task.cached;

					if (!ok) {
						ok = FileUtil.fileExists(path, name);
					}

					if (!ok) {
						Log.i("HtmlLoadNewManager", String.format("index=%d, start to load: %s", index, url));

						HttpGet get = new HttpGet(url);
						HttpResponse resp = this.manager.httpClient.execute(get);
						int statusCode = resp.getStatusLine().getStatusCode();

						if (statusCode == 200) {
							ok = FileUtil.saveStreamChecked(path, name, resp.getEntity().getContent(), this.manager.stopChecker);
						} else {
							// A non-200 response is aborted to release the connection, and ok
							// stays false.
							get.abort();
						}
					}

					if (!this.manager.shutdown && (task.callback != null) && (this.manager.mainHandler != null)) {
						Log.i("HtmlLoadNewManager", String.format("index=%d, load %b.", index, ok));

						// Only successes post a callback; a failure is logged and produces no
						// notification.
						if (ok)
							this.manager.mainHandler.post(new PageCompletionNotifier(this.manager, task));
					}
				} catch (Exception e) {
					Log.w("HtmlLoadNewManager", "download file error, maybe file is not found!", e);
				}

				synchronized (task) {
					this.manager.currentTask = null;
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
