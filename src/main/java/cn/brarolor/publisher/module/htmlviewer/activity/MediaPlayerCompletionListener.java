/*
 * Logs the end of playback and closes the video activity, so the screen goes away as soon as the
 * video finishes.
 */
package cn.brarolor.publisher.module.htmlviewer.activity;

import android.media.MediaPlayer;
import android.util.Log;

final class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlayerActivity activity;

    MediaPlayerCompletionListener(MediaPlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
    	 Log.i("MediaPlayerActivity", "video played complete!");
		activity.finish();
    }
}
