/*
 * Closes the viewer's bottom drawer with an animation when run; the null check covers activities
 * that never built a drawer.
 */
package cn.brarolor.publisher.module.htmlviewer.activity;

final class DelayedDrawerRunnable implements Runnable {
    final PageContentActivity activity;

    DelayedDrawerRunnable(PageContentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.drawer != null) {
            activity.drawer.animateClose();
        }
    }
}
