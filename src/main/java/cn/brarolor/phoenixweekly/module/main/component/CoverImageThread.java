/*
 * Gets one category's cover bitmap on a background thread and delivers it to the grid. It first
 * looks in the owner's coverCache by full URL. On a miss, it makes sure the file is cached on disk
 * under cache/<categoryId>/<id>/ and decodes a scaled-down copy sized to the grid cell. Finally it
 * sends the bitmap to the owner's refreshHandler, with the category id as the message code, and
 * stores it in the cache.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.publisher.common.download.AppUrlCache;
import cn.brarolor.publisher.common.download.FileHelper;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.UiUtil;

final class CoverImageThread extends Thread {
    final ArticleResultItemLayout owner;
    private final PhoenixArticleResult article;
    CoverImageThread(ArticleResultItemLayout owner, PhoenixArticleResult result) {
        this.owner = owner;
        this.article = result;
    }
    public final void run() {
        String imgUrl = article.getImgUrl();
        // An empty value, a null, or the literal text null all mean there is no cover, and the
        // cell keeps its default image.
        if ((imgUrl != null) && (!imgUrl.equals("null")) && (!imgUrl.equals(""))) {
            String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
            String fullUrl = AppUrlCache.getResourceUrl().getImageUrlPrefix() + imgUrl;
            Bitmap bitmap = null;
            if(owner.coverCache.containsKey(fullUrl)){
                bitmap = (Bitmap) owner.coverCache.get(fullUrl);
            }
            if (bitmap == null) {
                String fileDir = article.getCategoryId() + "/" + article.getId() + "/";
                int width = owner.itemWidth;

                String relativePath = "cache/" + fileDir;
                boolean ensured = FileHelper.ensureFileExists(relativePath, fileName, fullUrl, true);
                if (ensured) {
                    // read the size first, then decode a scaled-down copy
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    FileUtil.decodeFile(FileUtil.resolveFile(relativePath, fileName), options);
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    // The larger side is divided by the cell width and then halved to give the
                    // sample size. Example: a 1200x800 image with a width of 150 gives 1200/150=8,
                    // halved to 4, so it decodes at 300x200. Results below 2 decode at full size.
                    int samplingScale = ((outWidth < outHeight) ? (outHeight / width) : (outWidth / width)) / 2;
                    options.inSampleSize = samplingScale;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inJustDecodeBounds = false;
                    bitmap = FileUtil.decodeFile(FileUtil.resolveFile(relativePath, fileName), options);
                }else{
                    bitmap = null;
                }
            }
            if (bitmap != null) {
                UiUtil.sendMessage(owner.refreshHandler, article.getCategoryId(), 0, 0, bitmap);
                owner.coverCache.put(fullUrl, bitmap);
            }
        }
    }
}
