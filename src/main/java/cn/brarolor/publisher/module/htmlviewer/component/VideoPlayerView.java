/*
 * A video panel inflated from a layout: a VideoView with media controls, a loading bar and three
 * text views that are hidden at start. setVideoSource plays URIs directly but has bundled assets
 * copied to a file first. After the video is prepared, a two-thread executor ticks every second
 * and posts progress and clock updates through the handler; shutdownExecutor stops the ticks for
 * good.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.brarolor.publisher.module.htmlviewer.IdRes;
import cn.brarolor.publisher.module.htmlviewer.LayoutRes;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class VideoPlayerView extends LinearLayout {
    /**
     * The listeners and updaters are made at field setup, each holding this view; they read its
     * view fields only when they run.
     */
    MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
    Runnable progressTask = new ProgressTextUpdater(this);
    Runnable clockTask = new ClockTextUpdater(this);
    SimpleDateFormat timeFormat;
    ScheduledExecutorService executor;
    /**
     * Tied to the looper of the thread that builds this view; all posted updates and path setters
     * run there.
     */
    Handler handler;
    VideoView videoView;
    ProgressBar progressBar;
    TextView progressText;
    TextView messageText;
    TextView clockText;
    MediaController mediaController;
    private LayoutInflater inflater;
    private View rootView;

    public VideoPlayerView(Context ctx) {
        super(ctx);

        inflater = LayoutInflater.from(ctx);
        rootView = inflater.inflate(LayoutRes.video_player, null);
        // The inflated layout fills this view.
        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(rootView);
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // Two threads, one for each periodic tick that the prepared listener schedules.
        executor = Executors.newScheduledThreadPool(2);
        handler = new Handler();

        videoView = (VideoView) findViewById(IdRes.video_view);

        progressBar = (ProgressBar) findViewById(IdRes.loading_progress);
        progressText = (TextView) findViewById(IdRes.progress_text);
        messageText = (TextView) findViewById(IdRes.message_text);
        clockText = (TextView) findViewById(IdRes.clock_text);

        progressText.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
        clockText.setVisibility(View.GONE);



        mediaController = new MediaController(ctx);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnErrorListener(new PlaybackErrorLogger(this));
    }

    public final void shutdownExecutor() {
        if (executor != null) {
            // shutdownNow also interrupts a tick in progress; the field is nulled so that a second
            // call does nothing.
            executor.shutdownNow();
            executor = null;
        }
    }

    public final void setVideoSource(final String currentPath)
    {
        if (currentPath.startsWith("file:///android_asset/")) {
            // For example, the asset prefix followed by video/a.mp4 becomes asset path
            // video/a.mp4, which is copied on a new thread.
            new AssetCopyThread(this, currentPath.replace("file:///android_asset/", "")).start();
        } else {
            videoView.setVideoURI(Uri.parse(currentPath));
        }
    }

    public final VideoView getVideoView() {
        return videoView;
    }
}
