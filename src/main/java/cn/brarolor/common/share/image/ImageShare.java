/*
 * Holds the values an image share needs and copies one file to another path. The constructor hands
 * the content to ShareImageTask, which runs on a background thread and later reads this object's
 * fields. copyFile is synchronized on the instance, so two copies through the same object never
 * interleave.
 */
package cn.brarolor.common.share.image;

import android.content.Context;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.vo.ShareContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 分享图片
 *
 */
public final class ImageShare {

    /**
     * 保存图片的路径
     */
    String imagePath = BrarolorApp.readerDir + "publications/www.share.example.jpg";
    String localPath = "";
    String shareText = "";
    String shareTitle = "";

    /**
     * 构造器
     *
     * @param shareContent 目标消息
     */
    public ImageShare(ShareContent shareContent, Context context) {
        // The task starts at once and fills the share fields below on a background thread. Its
        // onPostExecute reads them afterwards.
        new ShareImageTask(this, context).execute(shareContent);
    }

    /**
     * 复制文件
     *
     * @param origin 源路径
     * @param target 目标路径
     * @throws IOException IO异常
     */
    public synchronized void copyFile(String origin, String target) throws IOException {
        // Both streams stay null until opened, so the finally block closes only what was actually
        // opened.
        InputStream instream = null;
        OutputStream outstream = null;
        try {
            // 源文件
            File source = new File(origin);
            // A missing source copies nothing and leaves the target untouched.
            if (source.exists()) {
                // Input is opened before output, so a source that cannot be opened leaves the
                // target file uncreated.
                instream = new FileInputStream(origin);
                // FileOutputStream creates the target or truncates an existing one, so an older
                // target is overwritten from the start.
                outstream = new FileOutputStream(target);
                byte[] buffer = new byte[1444];
                int length;
                /* 读入数据到缓冲区并写到输出流,length=-1说明读入完毕 */
                while ((length = instream.read(buffer)) != -1) {
                    // Writes only the bytes read on this pass; the last chunk is usually shorter
                    // than the buffer.
                    outstream.write(buffer, 0, length);
                }
            }
        } catch (Exception e) {
            // 不做任何处理
        } finally {
            // Only close() failures reach the caller; read and write errors are swallowed above.
            // Output is closed before input.
            if (outstream != null) {
                outstream.close();
            }
            if (instream != null) {
                instream.close();
            }
        }
    }

}
