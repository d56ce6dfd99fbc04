/*
 * Downloads a start picture into the "launcher/" directory on a background thread. The file is
 * named after the last path segment, e.g. "/img/start/a.jpg" becomes "a.jpg".
 */
package cn.brarolor.phoenixweekly.module.main.component;

import cn.brarolor.phoenixweekly.common.pojo.StartPic;
import cn.brarolor.publisher.common.download.AppUrlCache;
import cn.brarolor.publisher.common.download.FileHelper;

final class PicDownloadThread extends Thread
{
  private final StartPic pic;

  PicDownloadThread(StartPic pic)
  {
    this.pic = pic;
  }

  public final void run()
  {
    String picPath = this.pic.getPicPath();
    String fileName = picPath.substring(1 + picPath.lastIndexOf("/"));
    // The download URL joins the resource image prefix with the picture's path.
    FileHelper.ensureFileExists("launcher/", fileName, AppUrlCache.getResourceUrl().getImageUrlPrefix() + picPath, true);
  }
}
