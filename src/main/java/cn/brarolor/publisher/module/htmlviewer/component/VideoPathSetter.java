/*
 * Gives a file path or an asset path to the video view; it is posted through the player's handler
 * to run on that handler's thread.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

final class VideoPathSetter implements Runnable {
	final VideoPlayerView playerView;
	String path;
	
	public VideoPathSetter(VideoPlayerView playerView, String path) {
		this.playerView = playerView;
		this.path = path;
	}
	
	public final void run() {
		playerView.getVideoView().setVideoPath(path);
	}
}
