package cn.brarolor.publisher.module.htmlviewer.component;

import android.media.MediaPlayer;
import android.view.View;

import java.util.concurrent.TimeUnit;

/**
 * Starts playback once prepared and begins the once-a-second progress and clock ticks.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerView playerView;
	/** The ticks start on the first prepare only; a later one (new source, back from background) keeps them. */
	private boolean ticking;
	
	PreparedListener(VideoPlayerView playerView) {
		this.playerView = playerView;
	}
	
	public final void onPrepared(MediaPlayer mp) {
		playerView.progressBar.setVisibility(View.GONE);
		playerView.messageText.setText("");
		mp.start();
		// Shows the controls for 1000 ms.
		playerView.mediaController.show(1000);
		if (ticking) {
			return;
		}
		ticking = true;
		// Progress ticks at a fixed rate; the clock ticks with a fixed delay. Both first fire
		// after 1 s.
		playerView.executor.scheduleAtFixedRate(new ProgressTickPoster(this), 1000L, 1000L, TimeUnit.MILLISECONDS);
		playerView.executor.scheduleWithFixedDelay(new ClockTickPoster(this), 1000L, 1000L, TimeUnit.MILLISECONDS);
	}
}
