/*
 * Runs page downloads in order on one background worker. Callers queue PageTask objects with
 * addTask or addTasks, and cancelPage removes a page's queued tasks and flags its running one. The
 * worker takes tasks through takeNextTask and sleeps on queueLock while the queue is empty.
 * currentTask is shared with the worker and StopChecker, and completion callbacks are posted
 * through mainHandler.
 */
package cn.brarolor.publisher.common.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.brarolor.publisher.common.resource.ContinueCheck;

import java.util.Iterator;
import java.util.LinkedList;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public final class PageLoadManager {

	/**
	 * One client is shared by every download the worker makes.
	 */
	HttpClient httpClient;
	PageTask currentTask;
	Object queueLock = new Object();
	/**
	 * Passed to each stream save, so a cancelled current task stops writing.
	 */
	ContinueCheck stopChecker = new StopChecker(this);
	boolean shutdown = false;
	Handler mainHandler;
	private static PageLoadManager instance;
	LinkedList taskQueue = null;
	private PageWorkerThread workerThread = null;

	final PageTask takeNextTask() {
		// This test runs without the queue lock; a null return sends the worker to its wait, which
		// checks the queue again.
		if (this.shutdown || this.taskQueue == null || this.taskQueue.isEmpty()) {
			return null;
		}

		synchronized (this.taskQueue) {
			// null if cancelPage emptied the queue since the check above
			return (PageTask) this.taskQueue.pollFirst();
		}
	}

	/*
	 * cancelPage删除任务队列和正在执行的文件下载。
	 */
	public final void cancelPage(int page) {
		if (this.shutdown || this.taskQueue == null) {
			return;
		}

		// The task in progress is only flagged, and StopChecker sees the flag and stops its save.
		// Queued tasks for the same page are removed below.
		// Read once: the worker may clear currentTask at any time.
		PageTask current = this.currentTask;
		if ((current != null) && (current.pageIndex == page)) {
			synchronized (current) {
				current.cancelled = true;
			}
		}

		synchronized (this.taskQueue) {
			Iterator iter = this.taskQueue.iterator();
			while (iter.hasNext()) {
				PageTask task = (PageTask) iter.next();
				if (task.pageIndex == page) {
					Log.i("HtmlLoadNewManager", String.format("delete page............%s", task.url));

					iter.remove();
				}
			}
		}
	}

	/*
	 * addTask追加一个任务。
	 */
	public final void addTask(PageTask task) {
		if (this.shutdown || this.taskQueue == null) {
			return;
		}
		// Locks are taken taskQueue first, then queueLock. Nothing checks for duplicates, so the
		// same task may be queued twice.
		synchronized (this.taskQueue) {
			this.taskQueue.add(task);
			synchronized (this.queueLock) {
				this.queueLock.notify();
			}
		}
	}

	/*
	 * addTasks导入一批任务。
	 */
	public final void addTasks(LinkedList tasks) {
		if ((this.shutdown) || (this.taskQueue == null) || (tasks == null) || (tasks.isEmpty())) {
			return;
		}

		Log.i("HtmlLoadNewManager", String.format("add tasks...page=%d", ((PageTask) tasks.get(0)).pageIndex));

		synchronized (this.taskQueue) {
			this.taskQueue.addAll(tasks);
			synchronized (this.queueLock) {
				this.queueLock.notify();
			}
		}
	}

	/**
	 * The first call creates the instance, which also starts the worker thread.
	 */
	public static PageLoadManager getInstance() {
		if (instance == null) {
			instance = new PageLoadManager();
		}

		return instance;
	}

	private PageLoadManager() {
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.httpClient = new DefaultHttpClient();
		this.taskQueue = new LinkedList();
		this.workerThread = new PageWorkerThread(this);
		this.workerThread.start();
	}
}
