/*
 * Runs on the control's handler thread and calls the target module's handleNotification with that
 * thread's notification.
 */
package cn.brarolor.module.base;

final class NotificationRunnable implements Runnable{
    
    final NotificationThread thread;
    
    NotificationRunnable(NotificationThread thread){
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.module.handleNotification(thread.notification);
    }
}
