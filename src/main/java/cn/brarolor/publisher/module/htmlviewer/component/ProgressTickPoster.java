/*
 * Runs on the player's executor thread each second and only posts the progress update to the
 * handler, where the views change.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

final class ProgressTickPoster implements Runnable {
	final PreparedListener listener;
	
	ProgressTickPoster(PreparedListener listener) {
		this.listener = listener;
	}

	public final void run() {
		listener.playerView.handler.post(listener.playerView.progressTask);
	}
}
