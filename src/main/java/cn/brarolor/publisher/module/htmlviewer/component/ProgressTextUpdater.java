/*
 * Shows playback position and length as HH:MM:SS / HH:MM:SS from milliseconds, e.g. 3,725,000 ms
 * is 3725 s, giving 01:02:05. It is posted through the handler, so it runs on that handler's
 * thread.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

import java.text.MessageFormat;

final class ProgressTextUpdater implements Runnable {
	final VideoPlayerView playerView;
	
	ProgressTextUpdater(VideoPlayerView playerView) {
		this.playerView = playerView;
	}

	public final void run() {
		int current = playerView.videoView.getCurrentPosition();
		int total = playerView.videoView.getDuration();
		playerView.progressText.setText(MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}",
				current / 1000L / 60L / 60L, current / 1000L / 60L % 60L, current / 1000L % 60L) + " / " + MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}",
				total / 1000L / 60L / 60L, total / 1000L / 60L % 60L, total / 1000L % 60L));
	}
}
