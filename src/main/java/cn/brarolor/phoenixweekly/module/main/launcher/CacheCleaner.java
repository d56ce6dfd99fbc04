/*
 * Removes cached start-pic files that no stored start pic points at, on a thread of its own. Each
 * cached file's name is compared with the file name StartPicUtil gives for every stored pic. When
 * no start-pic list is stored, or the stored one fails to parse, every cached file is deleted.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import cn.brarolor.phoenixweekly.common.pojo.StartPic;
import cn.brarolor.phoenixweekly.module.main.component.StartPicUtil;
import cn.brarolor.publisher.common.resource.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class CacheCleaner extends Thread {

    @Override
    public final void run() {
        // get all images
        ArrayList pics = StartPicStore.loadStartPics();
        // An empty list is not null, so it comes here; with nothing to match, it still deletes
        // every cached file.
        if (pics != null) {
            // get all cached pics
            File[] cachedFiles = StartPicUtil.listCachedPics();
            if (cachedFiles != null) {
                // delete invalid cached images
                for (File file : cachedFiles) {
                    // A cached file survives if any stored pic maps to a file of the same name.
                    // Only names are compared, not directories.
                    boolean isValidCache = false;
                    Iterator iterator = pics.iterator();
                    while (iterator.hasNext()) {
                        StartPic pic = (StartPic) iterator.next();
                        File picFile = StartPicUtil.getPicFile(pic);
                        if (picFile != null && file.getName().equals(picFile.getName())) {
                            isValidCache = true;
                        }
                    }
                    if (!isValidCache) {
                        FileUtil.deleteRecursive(file);
                    }
                }
            }
        }else{
            // delete all cached files
            File[] cachedFiles = StartPicUtil.listCachedPics();
            if (cachedFiles != null) {
                for (File file : cachedFiles) {
                    FileUtil.deleteRecursive(file);
                }
            }
        }
    }
}
