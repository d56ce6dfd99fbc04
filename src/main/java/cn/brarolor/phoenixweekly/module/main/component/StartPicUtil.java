package cn.brarolor.phoenixweekly.module.main.component;

import cn.brarolor.phoenixweekly.common.pojo.StartPic;
import cn.brarolor.publisher.common.resource.FileUtil;

import java.io.File;

public final class StartPicUtil
{
  public static void downloadStartPic(StartPic paramStartPic)
  {
    new PicDownloadThread(paramStartPic).start();
  }

  /**
   * Returns null when launcher/ is missing or is not a directory; listFiles itself may also return
   * null.
   */
  public static File[] listCachedPics()
  {
    File localFile = FileUtil.resolveFile("launcher/", null);
    if ((localFile != null) && (localFile.exists()) && (localFile.isDirectory()))
      return localFile.listFiles();
    return null;
  }

  /**
   * Uses the same last-path-segment name under launcher/ as PicDownloadThread. This keeps the
   * lookup and the download pointed at one file.
   */
  public static File getPicFile(StartPic paramStartPic)
  {
    String str1 = paramStartPic.getPicPath();
    String str2 = str1.substring(1 + str1.lastIndexOf("/"));
    return FileUtil.resolveFile("launcher/", str2);
  }
}
