/*
 * Background job for ImageShare. Off the main thread it fills the owner's shareTitle and shareText
 * and copies the image, all from the first ShareContent. Back on the main thread it opens a system
 * chooser for an ACTION_SEND intent that carries those values. prepareShare writes owner fields
 * that onPostExecute then reads, and AsyncTask runs onPostExecute after doInBackground finishes,
 * which is what makes this work.
 */
package cn.brarolor.common.share.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import cn.brarolor.common.share.ShareStrings;
import cn.brarolor.publisher.common.download.FileHelper;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.common.vo.ShareContent;

import java.io.File;
import java.io.IOException;

/**
 * 保存,复制图片
 *
 */
final class ShareImageTask extends AsyncTask<ShareContent, Void, String> {

    private final Context          context;
    final ImageShare owner;

    ShareImageTask(ImageShare owner, Context context) {
        super();
        this.owner = owner;
        this.context = context;
    }

    /**
     * An empty argument array throws on content[0]; the returned string is always null and
     * onPostExecute does not use it.
     */
    private String prepareShare(ShareContent... content) {
        // Only the first message is used. Its imageDir is the directory and its imageName the
        // file name.
        ShareContent message = content[0];
        // Appends to the title, which starts empty in each new ImageShare.
        owner.shareTitle += UiUtil.getString(ShareStrings.share) + " " + message.getArticleTitle();
        owner.shareText = message.getDescription() + message.getPageUrl();

        String fileDirectory = message.getImageDir();
        String fileName = message.getImageName();
        Bitmap bmp;
        // ensureFileExists gets the directory, the file name and a URL built from imageFolderUrl
        // plus imageName; the bitmap is decoded only when it returns true.
        if (FileHelper.ensureFileExists(fileDirectory, fileName, message.getImageFolderUrl() + message.getImageName(), true)) {
            bmp = FileUtil.loadBitmap(fileDirectory, fileName);
        } else {
            bmp = null;
        }
        if (bmp != null) {
            // The decoded bitmap is used only as a check and is recycled at once; the share uses
            // the file path, not the pixels.
            bmp.recycle();
            final File file = FileUtil.resolveFile(message.getImageDir(), message.getImageName());
            // If no bitmap or no file is found, localPath keeps whatever value the owner already
            // had.
            if (file.exists()) {
                owner.localPath = file.getPath();
            }
        }
        // An earlier share's copy goes first, so a message without an image sends none.
        new File(owner.imagePath).delete();
        try {
            // A failed copy is ignored, so the chooser still opens with whatever file is at
            // imagePath, if there is one.
            owner.copyFile(owner.localPath, owner.imagePath);
        } catch (IOException ignored) {
            // 忽略
        }
        return null;
    }

    @Override
    protected final String doInBackground(ShareContent... params) {
        return this.prepareShare(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        // 显示分享选择框
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, owner.shareTitle);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(owner.imagePath)));
        share.putExtra(Intent.EXTRA_TEXT, owner.shareText);
        share.setType("image/jpeg");
        this.context.startActivity(Intent.createChooser(share, UiUtil.getString(ShareStrings.share)));
    }

}
