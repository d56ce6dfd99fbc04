/*
 * Coordinates font downloads: updateFontList starts a FontListUpdater only on Wi-Fi, which posts a
 * FontDownloadTask to this manager's handler, and each finished download reposts that task.
 * Progress goes out as broadcasts, first the list size and then -1 for each font already present
 * or newly downloaded, so a failed download leaves the count short.
 */
package cn.brarolor.publisher.module.htmlviewer.fonts;

import android.content.Intent;
import android.os.Handler;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 字体资源管理类。
 *
 */
public final class FontManager {
	
	/**
	 * 字体资源目录路径
	 */
	static final String fontDir = "publications" + File.separator + 
			"fonts" + File.separator;
	
	public FontManager() {
		
	}
	
	/**
	 * Bound to the constructing thread's Looper, so a FontManager must be built on a thread that
	 * has one; every FontDownloadTask runs there.
	 */
	Handler handler = new Handler();
	
	/**
	 * 解析字体列表文件，返回其中的字体名称。
	 */
	static List<String> parseFontList(String path) throws IOException, ParserConfigurationException, SAXException {
		File file = FileUtil.resolveFile(path, null);
		FileInputStream fis = new FileInputStream(file);
		try {
			List<String> fontNames = new ArrayList<String> ();
 	
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁止DOCTYPE以防外部实体注入；不支持时至少不展开实体引用。
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				factory.setExpandEntityReferences(false);
			}
 	
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(fis);

			Element fonts = doc.getDocumentElement();
			NodeList nodes = fonts.getChildNodes();
			
			// Only direct children of the root element named font are read; nested elements are
			// not visited.
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) node;
					
					if ("font".equals(element.getNodeName())) {
						// A missing name attribute gives an empty string, which resolves to the
						// font folder itself and fails the prefix check; "../x.ttf" resolves to
						// publications/x.ttf and fails it too.
						String fontName = element.getAttribute("name");
						// a name that leads out of the font folder is skipped
						if (FileUtil.resolveFile(fontDir + fontName, null).getCanonicalPath()
								.startsWith(FileUtil.resolveFile(fontDir, null).getCanonicalPath() + File.separator)) {
							fontNames.add(fontName);
						}
					}
				}
			}
			return fontNames;
		} finally {
			// The stream is closed even when parsing throws, and such exceptions reach the caller.
			fis.close();
		}
	}
	
	/**
	 * 广播字体加载的计数。
	 */
	static void sendFontLoadBroadcast(int count) {
		// Without an application context nothing is sent.
		if (BrarolorApp.appContext != null) {
			Intent intent = new Intent("cn.brarolor.preview.font.load");
			intent.putExtra("count", count);
			BrarolorApp.appContext.sendBroadcast(intent);
		}
	}
	
	public final void updateFontList() {
		
		if (UiUtil.isWifiConnected()) {
			new FontListUpdater(this).start();
		}
	}
}
