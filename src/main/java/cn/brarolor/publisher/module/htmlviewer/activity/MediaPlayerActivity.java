/*
 * Plays one video full screen in landscape, with the screen kept on, from the "url" intent extra.
 * The activity finishes when playback completes, and errors are only logged.
 */
package cn.brarolor.publisher.module.htmlviewer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import cn.brarolor.publisher.module.htmlviewer.component.VideoPlayerView;

/**
 * 播放视频的Activity，视频地址通过Intent的"url"传入
 */
public class MediaPlayerActivity extends Activity {
	private VideoPlayerView playerView;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		//不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		//横屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
		//屏幕不锁屏
		getWindow( ). addFlags ( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		// The window features above only take effect because they are requested before
		// setContentView.
		playerView = new VideoPlayerView(this) ;
        VideoView videoView = playerView.getVideoView() ;
        setContentView(playerView);
		videoView.setOnCompletionListener(new MediaPlayerCompletionListener(this));
        videoView.setOnErrorListener(new MediaPlayerErrorListener(this));
        
		Intent intent = getIntent();
		String videoUrl = intent.getStringExtra("url");
		// A missing extra yields null, which is passed to the player view unchanged.
		playerView.setVideoSource(videoUrl);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(playerView != null) {
			// Shuts down the player view's executor when the activity goes away; clearing the
			// field makes a repeated call do nothing.
			playerView.shutdownExecutor();
			playerView = null ;
		}
	}
	
}
