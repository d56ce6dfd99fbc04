package cn.brarolor.phoenixweekly.module.main.component;

import cn.brarolor.phoenixweekly.common.pojo.StartPic;
import cn.brarolor.publisher.common.download.AppUrlCache;
import cn.brarolor.publisher.common.download.FileHelper;

final class PicDownloadThread extends Thread
{
  private final StartPic pic;

  PicDownloadThread(StartPic paramStartPic)
  {
    this.pic = paramStartPic;
  }

  /**
   * Runs off the main thread. The file is saved under launcher/, named by the last segment of
   * picPath and fetched from the resource base URL plus picPath.
   */
  public final void run()
  {
    String str1 = this.pic.getPicPath();
    String str2 = str1.substring(1 + str1.lastIndexOf("/"));
    FileHelper.ensureFileExists("launcher/", str2, AppUrlCache.getResourceUrl().clear() + str1, true);
  }
}
