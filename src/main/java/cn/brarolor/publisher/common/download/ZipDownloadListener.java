/*
 * Handles the end of a publication zip download. A success is unpacked by an UnzipThread, which
 * then runs onSuccess. A failure first retries with the platform-free archive name, and
 * DelegatingZipListener routes that result back into startUnzip or onFailure.
 */
package cn.brarolor.publisher.common.download;

import cn.brarolor.publisher.common.loader.download.DownloadManager;
import cn.brarolor.publisher.common.loader.download.DownloadTask;
import cn.brarolor.publisher.common.loader.download.TaskCallback;
import cn.brarolor.publisher.common.resource.FileUtil;

import java.io.File;

final class ZipDownloadListener implements TaskCallback {

    private String platformSuffix;
    private boolean alreadyExtracted;
    private boolean immediate;
    private String publicationDir;
    private boolean skipDownload;

    String zipPath, zipUrl;
    Runnable onSuccess, onFailure;

    public ZipDownloadListener(String zipPath, String zipUrl, Runnable onSuccess, Runnable onFailure, String platform, String dir) {
        this.zipPath = zipPath;
        this.zipUrl = zipUrl;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.skipDownload = false;
        this.platformSuffix = platform;
        this.publicationDir = dir;
        this.immediate = false;
        this.alreadyExtracted = false;
    }

    /**
     * With alreadyExtracted, unpacking runs in the background while onSuccess runs at once.
     * Otherwise onSuccess runs after unpacking: on the calling thread when immediate is set, on a
     * new thread when it is not.
     */
    final void startUnzip(DownloadTask task) {
        if (alreadyExtracted) {
            new UnzipThread(publicationDir, skipDownload, zipPath, task.getFile(), null).start();
            onSuccess.run();
        } else {
            UnzipThread thread = new UnzipThread(publicationDir, skipDownload, zipPath, task.getFile(), onSuccess);
            if (immediate) {
                thread.run();
            } else {
                thread.start();
            }
        }
    }

    @Override
    public final void onTask(DownloadTask task) {
        // A task reported failed starts a second download, or runs onFailure when skipDownload is
        // set. A succeeded task goes straight to unpacking.
        if (task.isFailed()) {
            if (!skipDownload) {
                String zipSuffix = platformSuffix + ".zip";
                // For platform "phone", "pubs/12/1phone.zip" becomes "pubs/12/1.zip", and the URL
                // changes the same way. zipPath itself keeps the platform name, which UnzipThread
                // uses to pick the folder.
                String oneZipPath = zipPath.replace(zipSuffix, ".zip");
                String oneWebZip = zipUrl.replace(zipSuffix, ".zip");
                File oneZipFile = FileUtil.resolveFile(oneZipPath, null);
                // Any stale file at the fallback path is deleted before the new download.
                FileUtil.deleteRecursive(oneZipFile);
                DownloadManager dlManager = new DownloadManager(oneWebZip, oneZipFile);
                dlManager.setCallback(new DelegatingZipListener(this));
                dlManager.start();
            } else if (onFailure != null) {
                onFailure.run();
            }
        } else if (task.isSucceeded()) {
            startUnzip(task);
        }
    }
}
