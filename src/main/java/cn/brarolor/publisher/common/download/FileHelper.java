/*
 * Path and file helpers shared by the loaders: they build per-issue remote directories and make
 * sure a file is present locally, downloading it when allowed.
 */
package cn.brarolor.publisher.common.download;

import android.util.Log;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.pojo.Issue;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.HttpDownloader;

import java.io.File;

public class FileHelper {

    public static String getPdfProfileDir(Issue issue) {
    	
        int issueId = issue.getId();
        long pubId = issue.getPublicationId();
        // For publication 5 and issue 42, this gives staticUrl + "/pdfprofile/5/42/".
        return BrarolorApp.staticUrl + "/pdfprofile/" + pubId + File.separator + issueId + File.separator;
    }

    public static boolean ensureFileExists(String path, String filename, String url, boolean downloadFlag) {
        return ensureFileExistsForced(path, filename, url, downloadFlag, false);
    }

    /**
     * Returns true without touching the network when the file exists and overwrite is off. When a
     * fetch is needed, downloadFlag false yields false. A downloader result of 0 yields whether a
     * file exists afterwards, and any other result counts as success.
     */
    public static boolean ensureFileExistsForced(String path, String filename, String url, boolean downloadFlag, boolean overwrite) {
        boolean result = true;
        File file = FileUtil.resolveFile(path, filename);

        if (!file.exists() || overwrite) {
            if (downloadFlag) {
                if (HttpDownloader.downloadFile(path, filename, url, overwrite) == 0) {
                    Log.e("loadManager", "load file failed! url=" + url);
                    result = file.exists();
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    public static String getPageDirectory(Issue issue) {
        int issueId = issue.getId();
        long pubId = issue.getPublicationId();
        return AppUrlCache.getResourceUrl().getMeUrl() + pubId + File.separator + issueId + File.separator;
    }

}
