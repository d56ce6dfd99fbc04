/*
 * Waits 200 ms on a background thread after a single tap. It then posts the activity's
 * chromeToggleTask to the UI thread, but only if the gallery's lastEventTime still equals the
 * tap's stamp, so any later tap or double tap cancels it.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import cn.brarolor.publisher.module.imageviewer.activity.IssueContentActivity;

/**
 * 进行单击的判断的线程对象
 *
 */
final class SingleTapThread extends Thread {
    final ContentGallery gallery;
    long startTime;

    public SingleTapThread(ContentGallery gallery, long time) {
        this.gallery = gallery;
        startTime = time;
    }

    @Override
    public final void run() {
        // The activity is fetched before sleeping, so the thread holds it strongly during the
        // wait.
        IssueContentActivity activity = (IssueContentActivity) gallery.activityRef
                .get();

        if (activity != null) {
            try {
                sleep(200);
                if (startTime == gallery.lastEventTime)
                    activity.runOnUiThread(activity.chromeToggleTask);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
