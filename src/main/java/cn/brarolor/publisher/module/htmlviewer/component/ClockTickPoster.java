/*
 * Runs on the player's executor thread and only posts the clock update to the handler, where the
 * views change.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

final class ClockTickPoster implements Runnable {
	final PreparedListener listener;
	
	ClockTickPoster(PreparedListener listener) {
		this.listener = listener;
	}

	public final void run() {
		listener.playerView.handler.post(listener.playerView.clockTask);
	}
}
