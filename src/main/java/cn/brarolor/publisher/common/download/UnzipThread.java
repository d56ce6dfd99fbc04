/*
 * Unpacks a downloaded zip into readerDir + relativeDir, renames entries with
 * AssetsLoader.pathMapper, then runs onFinished on the same thread.
 */
package cn.brarolor.publisher.common.download;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.ZipUtils;

import java.io.File;

public final class UnzipThread extends Thread {
	
	String relativeDir;
	boolean isStandalone;
	String dirPath;
    File zipFile;
    Runnable onFinished;
	
	public UnzipThread(String relativeDir, boolean isStandalone, String zipPath, File zipFile, Runnable onFinished) {
		this.relativeDir = relativeDir;
        this.isStandalone = isStandalone;
        this.dirPath = zipPath;
        this.zipFile = zipFile;
        this.onFinished = onFinished;
    }
    @Override
    public final void run() {
        // Unless the thread is standalone, the folder named after the zip is deleted first:
        // "pubs/12/1phone.zip" becomes "pubs/12/1". The platform names are stripped before the
        // bare ".zip", or "1phone" would be left; the fallback "1.zip" also maps to "1".
        if (!this.isStandalone) {
            this.dirPath = this.dirPath.replace("phone.zip", "");
            this.dirPath = this.dirPath.replace("pad.zip", "");
            this.dirPath = this.dirPath.replace(".zip", "");
            FileUtil.deleteFile(dirPath, null);
            
        }

        ZipUtils.unzip(this.zipFile, BrarolorApp.readerDir + this.relativeDir, true, true, AssetsLoader.pathMapper);

        if (this.onFinished != null) {
            this.onFinished.run();
        }
    }
}
