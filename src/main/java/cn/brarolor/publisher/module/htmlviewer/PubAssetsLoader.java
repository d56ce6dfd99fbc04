package cn.brarolor.publisher.module.htmlviewer;

import cn.brarolor.publisher.common.download.AssetsLoader;

/**
 * 加载pub assets的线程。
 *
 */
final class PubAssetsLoader extends Thread {
    final ModuleHtmlViewer viewer;

    PubAssetsLoader(ModuleHtmlViewer obj) {
        super();
        this.viewer = obj;
    }

    @Override
    public final void run() {
    	AssetsLoader.loadAssetsBundle();
    }
}
