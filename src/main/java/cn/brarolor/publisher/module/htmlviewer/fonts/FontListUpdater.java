/*
 * Worker thread that obtains fontlist.xml through FileHelper, parses it, broadcasts the number of
 * font names as the total, and hands the names to a FontDownloadTask on the manager's handler.
 */
package cn.brarolor.publisher.module.htmlviewer.fonts;

import android.util.Log;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.FileHelper;

import java.util.List;

/**
 * 下载字体列表的thread。
 *
 */
final class FontListUpdater extends Thread {
	
	final FontManager manager;
	
	FontListUpdater(FontManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void run() {
		
		String fontList = FontManager.fontDir + "fontlist.xml";
		
		if (!FileHelper.ensureFileExistsForced(fontList, null, 
				BrarolorApp.fontsUrl + "/appprofile/fonts/fontlist.xml",
				true, true)) {
			Log.i("update", "update failed: load failed!");
		} else {
			// 列表更新成功后，需要检查本地字体，并下载字体文件。
			try {
				List<String> fontNames = FontManager.parseFontList(FontManager.fontDir + "fontlist.xml");
				
				FontManager.sendFontLoadBroadcast(fontNames.size());
				// Posting moves the downloads onto the handler's thread; a parse failure is
				// printed and no task is posted.
				manager.handler.post(new FontDownloadTask(manager, fontNames));
 	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
