/*
 * Logs playback errors for the video activity; returning false reports the error as unhandled,
 * which leaves the player's default error handling to run.
 */
package cn.brarolor.publisher.module.htmlviewer.activity;

import android.media.MediaPlayer;
import android.util.Log;

final class MediaPlayerErrorListener implements android.media.MediaPlayer.OnErrorListener {

    final MediaPlayerActivity activity;

    MediaPlayerErrorListener(MediaPlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
   	 	Log.i("MediaPlayerActivity", "video play error!");
        return false;
    }
}
