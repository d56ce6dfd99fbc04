/*
 * Thread that runs AssetsLoader.loadAssetsBundle once, off the caller's thread; run does not read
 * the viewer reference it keeps.
 */
package cn.brarolor.publisher.module.htmlviewer;

import cn.brarolor.publisher.common.download.AssetsLoader;

/**
 * 加载pub assets的线程。
 *
 */
final class PubAssetsLoader extends Thread {
    final ModuleHtmlViewer viewer;

    PubAssetsLoader(ModuleHtmlViewer viewer) {
        super();
        this.viewer = viewer;
    }

    @Override
    public final void run() {
    	AssetsLoader.loadAssetsBundle();
    }
}
