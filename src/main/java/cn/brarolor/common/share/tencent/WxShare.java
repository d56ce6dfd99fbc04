/*
 * Sends a web-page link to WeChat. The constructor creates the API object from wxAppId and passes
 * the same id to api.a. sendWebpage hands the actual work to a WxShareThread. loadThumbnail is the
 * static helper that thread uses to turn the cover image into thumbnail bytes.
 */
package cn.brarolor.common.share.tencent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.brarolor.common.share.ShareStrings;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.common.vo.ShareContent;

import com.tencent.mm.sdk.openapi.n;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class WxShare {

	private Activity activity;
	public com.tencent.mm.sdk.openapi.e api;

	public WxShare(Activity activity) {
		this.activity = activity;
		api = n.a(this.activity, BrarolorApp.wxAppId);
		api.a(BrarolorApp.wxAppId);
	}

	/**
	 * 分享带标题和说明的链接
	 * 
	 * @param article
	 *            分享内容
	 * @param timeline
	 *            分享场景，true 为 1，false 为 0
	 * @return 是否已开始分享
	 */
	public boolean sendWebpage(final ShareContent article, boolean timeline) {

		boolean started = false;

		// When api.a() is false, the wxNotInstalled message is shown and no thread starts.
		if (api.a()) {
			started = true;

			// The thumbnail is decoded and the request sent on this thread, so true means only
			// that the thread started.
			new WxShareThread(this, article, timeline).start();

		} else {
			UiUtil.showMessageRes(activity, ShareStrings.wxNotInstalled);
		}

		return started;
	}

	/**
	 * 加载缩略图
	 * 
	 * @param thumbImage
	 * @return 缩略图数据，无法加载时为 null
	 */
	public static byte[] loadThumbnail(File thumbImage) {

		byte[] thumbByte;

		if (thumbImage != null && thumbImage.exists()) {

			// 文件超过32K时按大小计算采样率
			final long maxSize = 32;
			int sampleSize = 1;
			// The size in KB gets one added. A 100 KB file gives 101, which exceeds 32, so
			// ceil(101/32) = 4, plus 1, makes 5. A 31 KB file gives 32 and keeps 1. BitmapFactory
			// rounds the sample size down to a power of two.
			final long size = thumbImage.length() / 1024 + 1;
			if (size > maxSize) {
				sampleSize = (int) (Math.ceil(1.0f * size / maxSize) + 1);
			}

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			Bitmap img = FileUtil.decodeFile(thumbImage, options);

			if (img != null && !img.isRecycled()) {

				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 has no effect.
				img.compress(Bitmap.CompressFormat.PNG, 100, baos);
				thumbByte = baos.toByteArray();
				try {
					baos.close();

				} catch (Exception e) {
				} finally {
					img.recycle();
				}

				return thumbByte;
			}
		}

		// Returns null when the file is null or missing, or when decoding fails.
		return null;
	}
}
