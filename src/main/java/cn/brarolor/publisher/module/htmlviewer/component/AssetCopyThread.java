/*
 * Copies a bundled asset into the app's private files on a background thread so that the video
 * view gets a plain file path, then posts that path to the player's handler. A copy left by an
 * earlier run is reused without reading the asset again. If the copy fails, the asset path itself
 * is posted instead.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class AssetCopyThread extends Thread {
	final VideoPlayerView playerView;
	String assetPath;

	public AssetCopyThread(VideoPlayerView playerView, String assetPath) {
		this.playerView = playerView;
		this.assetPath = assetPath;
	}

	@SuppressLint("WorldReadableFiles")
	public final void run() {
		// The copy gets a flat file name, e.g. asset "video/intro.mp4" is stored as
		// "video_intro.mp4".
		String targetPath = this.assetPath.replaceAll("/", "_");
		File targetFile = playerView.getContext().getFileStreamPath(targetPath);
		if (targetFile.exists()) {
			playerView.handler.post(new VideoPathSetter(playerView, targetFile.getAbsolutePath()));
		}
		else{
			InputStream in = null;
			FileOutputStream out = null;
			try{
				in = playerView.getResources().getAssets().open(this.assetPath);
				// private: the media player opens the copy in this process (world readable is refused)
				out = playerView.getContext().openFileOutput(targetPath, Context.MODE_PRIVATE);

				// Copies in 1 KB chunks until read returns -1 at the end of the asset.
				byte[] buffer = new byte[1024];
				int count;
				while ((count = in.read(buffer)) >= 0) {
					out.write(buffer, 0, count);
				}
				out.flush();
				playerView.handler.post(new VideoPathSetter(playerView, targetFile.getAbsolutePath()));
			}catch(Exception e){
				e.printStackTrace();
				// a partial copy is not kept, or the next run would play it as whole
				targetFile.delete();
				playerView.handler.post(new VideoPathSetter(playerView, this.assetPath));
			}
			finally{
				if (in!=null){
					try{
						in.close();
					}catch(IOException e){
						e.printStackTrace();
					}
				}
				if (out!=null){
					try{
						out.close();
					}
					catch(IOException e){
						e.printStackTrace();
					}
				}
			}
		}
	}
}
