/*
 * Builds and sends the WeChat web-page message on its own thread. The article's URL, title and
 * description fill a WXMediaMessage, and WxShare.loadThumbnail adds thumbnail bytes when the image
 * file exists. The request goes out through the WxShare's api object.
 */
package cn.brarolor.common.share.tencent;

import android.util.Log;

import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.vo.ShareContent;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.j;

import java.io.File;

final class WxShareThread extends Thread {

	final WxShare wxShare;

	private final ShareContent article;
	private final boolean timeline;

	WxShareThread(WxShare wxShare, ShareContent article, boolean timeline) {
		this.wxShare = wxShare;
		this.article = article;
		this.timeline = timeline;
	}

	@Override
	public final void run() {

		final WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = article.getPageUrl();
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = article.getArticleTitle();
		msg.description = article.getDescription();
		File thumbImage;
		if (article.getImageName() == null) {
			thumbImage = FileUtil.resolveFile(article.getImageDir(), null);
		} else {
			thumbImage = FileUtil.resolveFile(article.getImageDir(), article.getImageName());
		}
		// A thumbnail failure is logged under "TencentWXUtils", and the message is still sent
		// without a thumbnail.
		try {
			if (thumbImage.exists()) {
				msg.thumbData = WxShare.loadThumbnail(thumbImage);
			}
		} catch (Exception e) {
			Log.e("TencentWXUtils", e.getMessage());
		}
		final j req = new j();
		// The millisecond timestamp differs between calls made in different milliseconds.
		req.a = "webpage" + System.currentTimeMillis();
		req.b = msg;
		// Encodes the timeline flag as 1 or 0, as documented on WxShare.sendWebpage.
		req.c_3 = this.timeline ? 1 : 0;
		this.wxShare.api.a(req);
	}
}
