/*
 * Posted by LaunchPicLoader on a first launch to hand its bundled picture names to the
 * controller's pager.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

final class LoadRunnable implements Runnable {

    final LaunchPicLoader loader;

    LoadRunnable(LaunchPicLoader launchPicLoader) {
        this.loader = launchPicLoader;
    }

    @Override
    public final void run() {
        loader.controller.showPagerPics(loader.pics);
    }
}
