/*
 * Tells a stream save whether to keep going: true only while the manager is running, a task is
 * current, and cancelPage has not flagged that task as cancelled.
 */
package cn.brarolor.publisher.common.download;

import android.util.Log;

import cn.brarolor.publisher.common.resource.ContinueCheck;

final class StopChecker implements ContinueCheck {

	final PageLoadManager manager;

	StopChecker(PageLoadManager manager) {
		this.manager = manager;
	}

	@Override
	public final boolean shouldContinue() {
		boolean result = false;

		if (!this.manager.shutdown && this.manager.currentTask != null) {
			synchronized (this.manager.currentTask) {
				if (!this.manager.currentTask.cancelled) {
					result = true;
				} else {
					Log.i("HtmlLoadNewManager", "stop: " + this.manager.currentTask.url);
				}
			}
		}

		return result;
	}
}
