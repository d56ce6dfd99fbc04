/*
 * A Runnable that ends the process through BrarolorApp.exitApp when an async request finishes.
 */
package cn.brarolor.publisher;

final class AppExitTask implements Runnable {
    final BrarolorApp app;

    AppExitTask(BrarolorApp app) {
        this.app = app;
    }

    public final void run() {
        BrarolorApp.exitApp();
    }
}
