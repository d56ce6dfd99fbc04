/*
 * Short-lived thread that moves one notification onto the center control's shared handler thread.
 * Under the control's lock it creates and starts the HandlerThread the first time. It builds the
 * Handler on that thread's looper if none exists yet, waiting 300 ms once if the looper is still
 * null. Then it posts a NotificationRunnable for its module and notification.
 */
package cn.brarolor.module.base;

import android.os.Handler;
import android.os.HandlerThread;

import cn.brarolor.module.IModule;
import cn.brarolor.module.INotification;

final class NotificationThread extends Thread {
    
    final BaseCenterControl control;
    
    public NotificationThread(BaseCenterControl control,IModule module,INotification notification){
        super();
        this.control = control;
        this.module = module;
        this.notification = notification;
    }
    
    IModule module;
    
    INotification notification;
    
    @Override
    public void run() {
        synchronized (control) {
            if (control.mHandlerThread == null) {
                control.mHandlerThread = new HandlerThread("HandlerThread", 1);
                control.mHandlerThread.start();
            }
        }
        if (control.mHandler == null) {
            if (control.mHandlerThread.getLooper() == null) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            control.mHandler = new Handler(control.mHandlerThread.getLooper());
        }
        // The runnable reads module and notification from this thread object, possibly after run()
        // has returned.
        control.mHandler.post(new NotificationRunnable(this));
    }
    
}
