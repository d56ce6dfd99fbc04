/*
 * Gives page JavaScript audio playback, image slideshows and video launch. Each file name is
 * appended to path; for non-asset media, a missing local file is replaced by urlPrefix plus the
 * name. The context is held weakly and cleared by onDestroy, after which every entry point returns
 * without acting.
 */
package cn.brarolor.publisher.module.htmlviewer.jsinterface;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.common.lifecycle.Destroyable;
import cn.brarolor.publisher.common.loader.ImageCollectionLoader;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.vo.IssueReaderState;
import cn.brarolor.publisher.common.vo.ReadMode;
import cn.brarolor.publisher.module.htmlviewer.activity.MediaPlayerActivity;
import cn.brarolor.publisher.module.htmlviewer.activity.PageContentActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * This class is used by javascript in order to launch image collection show.
 */
public class ImageCollectionViewer implements Destroyable {

    private WeakReference reference;
    /**
     * Prefix every file name is appended to; it can be replaced through setPath.
     */
    private String path;
    /** The url prefix of the file. This is for the situation when the file is not found in local device filesystem. */
    private String urlPrefix;

    public ImageCollectionViewer(Context context, String path, String urlPrefix) {
        this.reference = new WeakReference(context);
        this.path = path;
        this.urlPrefix = urlPrefix;
    }

    public String getPath() {
        return path;
    }

    /**
     * Clearing the reference makes each later script call return early, because every entry point
     * first checks reference.get() for null.
     */
    @Override
    public void onDestroy () {
        if (reference != null) {
            reference.clear();
        }
    }

    /**
     * Plays fileName on the activity's shared MediaPlayer, or stops that player when the name is
     * null, empty or "undefined". Only a PageContentActivity context is served.
     */
    @JavascriptInterface
    public void playAudio(String fileName, boolean isLoop) {
        
        Context context = (Context) reference.get();
        if (context == null || !(context instanceof PageContentActivity)) {
            return;
        }
        
        PageContentActivity activity = (PageContentActivity)context;

        MediaPlayer player = activity.getMediaPlayer();

        if (fileName == null || "".equals(fileName) || "undefined".equals(fileName)) {
            player.stop();
            return;
        }
        // Reset returns the player to its idle state so a new data source can be set even while an
        // earlier track is loaded or playing.
        player.reset();

        String resolvedPath = path + fileName;
        // Asset paths are used as given; any other path is checked on disk, e.g. path "/sd/p2/"
        // with "a.mp3" plays /sd/p2/a.mp3 if present, else urlPrefix plus "a.mp3".
        if (!resolvedPath.startsWith("file:///android_asset/")) {
            //If it is not on local assets (HTTP URL, file) resources.
            File resFile = FileUtil.resolveFile(path + fileName, null);
            if (resFile.exists()) {
                //use the file in local filesystem if it exists
                resolvedPath = resFile.getAbsolutePath();
            } else {
                //If not found, it will use the url instead.
                resolvedPath = urlPrefix + fileName;
            }
        }

        try { //set data source
            // Assets cannot be opened by path, so the asset-relative name is opened as a
            // descriptor and the player gets its offset and length; the descriptor is closed even
            // when setDataSource throws.
            if (resolvedPath.startsWith("file:///android_asset/")) {
                //Set datasource for Android local resources
                AssetFileDescriptor afd = activity.getResources().getAssets().openFd(
                        resolvedPath.replace("file:///android_asset/", ""));
                try {
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
            } else {
                //Set data source for other file resources.
                player.setDataSource(resolvedPath);
            }
            player.setLooping(isLoop);
            // Prepare is synchronous, so the calling script thread waits until the source is ready
            // before start.
            player.prepare();
            player.start();
        }  catch (IOException e) {
            //playback failure is ignored
        }

    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Expects data[0] to be the index and the remaining entries to be image names under photos/;
     * with fewer than two entries only an error is logged.
     */
    @JavascriptInterface
    public void show(String[] data) {

        Context context = (Context) reference.get();
        if (context == null) {
            return; //weak reference has been recycled.
        }

        if (data.length > 1) {
            try {
                // The start index is the script's index plus one, e.g. ["0", "a.jpg", "b.jpg"]
                // gives start index 1 and images ["a.jpg", "b.jpg"]; a non-numeric index throws
                // and is caught below.
                int showIndex = Integer.valueOf(data[0]) + 1;

                String[] images = new String[data.length - 1];
                for (int i = 0; i < images.length; i++) {
                    images[i] = data[i + 1];
                }

                // Images are looked up under path plus "photos/" with urlPrefix plus "photos/" as
                // the remote prefix; the loader is loaded before being wrapped in a free-mode
                // reader state.
                ImageCollectionLoader loader = new ImageCollectionLoader(path + "photos/", urlPrefix + "photos/", images);
                loader.setStartIndex(showIndex);
                loader.setVerticalSlideEnabled(false);
                loader.setShowPageNumber(false);
                loader.setShowTitle(false);
                loader.load();
                IssueReaderState state = new IssueReaderState(context, loader);
                state.setMode(ReadMode.MODE_FREE);
                //ask the center control to show the image collection.
                BaseCenterControl.getInstance().sendNotification("note_show_issue_content", state);
            } catch (Exception e) {
                //an invalid index or a loader failure is ignored.
            }
        } else {
            Log.e("Arguments Error", "The number of arguments is too less, more than 1 is required! 1st arg is the index to show.");
        }
    }

    /**
     * Uses the local file when it exists, otherwise urlPrefix plus the name, and hands it to
     * MediaPlayerActivity as the "url" extra.
     */
    @JavascriptInterface
    public void showVideo(String fileName) {

        Context context = (Context) reference.get();
        if (context == null || fileName == null) {
            return; //weak reference has been recycled or no file given.
        }
        
        //first check the existance of the video file
        File resFile = FileUtil.resolveFile(path + fileName, null);

        String url;
        if (resFile.exists()) {
            url = resFile.getAbsolutePath();
        } else {
            url = urlPrefix + fileName;
        }

        //launch activity.
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
