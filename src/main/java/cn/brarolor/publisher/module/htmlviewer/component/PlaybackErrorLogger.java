/*
 * Logs each playback error and returns false, so the error stays unhandled and is left to the
 * video view's own handling.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

import android.media.MediaPlayer;
import android.util.Log;

final class PlaybackErrorLogger implements MediaPlayer.OnErrorListener {
	final VideoPlayerView playerView;
	
	PlaybackErrorLogger(VideoPlayerView playerView) {
		this.playerView = playerView;
	}

	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i("MediaPlayerActivity", "video play error!");
		return false;
	}
}
