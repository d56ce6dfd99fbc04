/*
 * Walks the font name list from startIndex, broadcasting -1 for each file already present and
 * starting a download for the first missing one, then stops until FontDownloadCallback reposts it,
 * so downloads run one at a time.
 */
package cn.brarolor.publisher.module.htmlviewer.fonts;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.loader.download.DownloadManager;
import cn.brarolor.publisher.common.resource.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 字体列表中每个字体的下载任务。
 *
 */
final class FontDownloadTask implements Runnable {
	
	final FontManager manager;
	private List fontNames;
	/**
	 * Set by FontDownloadCallback before each repost; for names [a, b, c] with only a present, run
	 * broadcasts for a, downloads b, and the callback resumes at 2 for c.
	 */
	int startIndex;
	
	/**
	 * @param names 字体列表名称。
	 */
	public FontDownloadTask(FontManager manager, List names) {
		this.manager = manager;
		this.fontNames = names;
		this.startIndex = 0;
	}

	@Override
	public final void run() {

		if (fontNames == null || fontNames.size() <= startIndex) {
			return;
		}
		
		// 依次下载index号之后的字体
		for (int i = startIndex; i < fontNames.size(); i++) {
			String fontName = (String) fontNames.get(i);
			File targetFile = FileUtil.resolveFile(FontManager.fontDir + fontName, null);
			
			if (!targetFile.exists()) {
				DownloadManager download = new DownloadManager(BrarolorApp.fontsUrl + "/appprofile/fonts/" + fontName,
						targetFile);
				
				download.setCallback(new FontDownloadCallback(this, i + 1));
				download.start();
				
				return;
			} else {
				FontManager.sendFontLoadBroadcast(-1);
			}
		}
	}
}
