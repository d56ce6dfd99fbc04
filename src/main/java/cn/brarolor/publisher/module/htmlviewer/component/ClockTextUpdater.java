/*
 * Shows the current time as HH:mm:ss in the clock text; it is posted through the player's handler,
 * so it runs on that handler's thread.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

import java.util.Date;

final class ClockTextUpdater implements Runnable {
	final VideoPlayerView playerView;
	
	ClockTextUpdater(VideoPlayerView playerView) {
		this.playerView = playerView;
	}

	public final void run() {
		playerView.clockText.setText(this.playerView.timeFormat.format(new Date()));
	}
}
