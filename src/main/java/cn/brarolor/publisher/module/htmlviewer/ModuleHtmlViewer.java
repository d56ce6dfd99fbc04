/*
 * Sets up the HtmlViewer module: initialization registers the issue content handler, then
 * optionally starts a background load of publication assets and a font list refresh, each gated by
 * a static flag.
 */
package cn.brarolor.publisher.module.htmlviewer;

import cn.brarolor.module.base.BaseModule;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.module.htmlviewer.fonts.FontManager;
import cn.brarolor.publisher.module.htmlviewer.notification.IssueContentHandler;

import java.io.File;

/**
 * HtmlViewer 模块。
 *
 */
public class ModuleHtmlViewer extends BaseModule {

    /**
     * 应用启动后加载
     */
    public static boolean LOAD_PUB_ASSETS_ON_START_UP = true;

    /**
     * 应用启动后，会加载字体列表。
     */
    public static boolean LOAD_FONT_ON_START_UP = true;

    /**
     * 注册bundle中的事件处理器。
     */
    protected void initHandlers() {
        registerNotificationHandler(new IssueContentHandler());
    }

    @Override
    protected void initialization() {

        initHandlers();

        // Both flags are read when initialization runs, so any change must come before that.
        if (LOAD_PUB_ASSETS_ON_START_UP) {
        	boolean update = true;
        	
        	// 启动时检查app资源：
        	// 非wifi且本地已有pubassets资源时，不再更新。
        	if (!UiUtil.isWifiConnected()) {
            	File assetsDir = FileUtil.resolveFile(
            			"publications" + "/pubassets", null);
            	if (assetsDir != null && assetsDir.isDirectory() && 
            			assetsDir.list() != null && assetsDir.list().length > 0) {
            		// Off Wi-Fi, the load is skipped only when publications/pubassets is a
            		// directory with at least one entry; an empty or missing folder still triggers
            		// a load, and on Wi-Fi it always runs.
            		update = false;
            	}
        	}
        		
        	if (update) {
	            // 加载资源文件。
	        	new PubAssetsLoader(this).start();
        	}
        }
        
        if (LOAD_FONT_ON_START_UP) {
        	// updateFontList itself does nothing off Wi-Fi.
        	FontManager fontManager = new FontManager();
        	fontManager.updateFontList();
        }
    }
}
