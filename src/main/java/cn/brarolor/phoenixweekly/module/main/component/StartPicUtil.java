/*
 * Manages launch pictures stored under "launcher/". It starts background downloads, lists cached
 * files and resolves a picture's local file. Local files use the last-segment naming that
 * PicDownloadThread uses.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import cn.brarolor.phoenixweekly.common.pojo.StartPic;
import cn.brarolor.publisher.common.resource.FileUtil;

import java.io.File;

public final class StartPicUtil
{
  public static void downloadStartPic(StartPic pic)
  {
    new PicDownloadThread(pic).start();
  }

  public static File[] listCachedPics()
  {
    File directory = FileUtil.resolveFile("launcher/", null);
    if ((directory != null) && (directory.exists()) && (directory.isDirectory()))
      return directory.listFiles();
    // Callers must handle null, which is returned when the directory cannot be resolved, does not
    // exist or is not a directory.
    return null;
  }

  public static File getPicFile(StartPic pic)
  {
    String picPath = pic.getPicPath();
    String fileName = picPath.substring(1 + picPath.lastIndexOf("/"));
    return FileUtil.resolveFile("launcher/", fileName);
  }
}
