/*
 * Posted through the main-looper handler so that a task's callback runs on the main thread; a null
 * task or a null callback is skipped.
 */
package cn.brarolor.publisher.common.download;

final class PageCompletionNotifier implements Runnable {

	PageTask task;
	final PageLoadManager manager;

	public PageCompletionNotifier(PageLoadManager manager, PageTask task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public final void run() {
		if ((this.task != null) && (this.task.callback != null))
			this.task.callback.onCompleted(this.task);
	}
}
