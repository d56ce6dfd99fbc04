/*
 * Posted from the loader thread, this sets the loaded list on the activity's issue header, running
 * on the handler's thread.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import java.util.ArrayList;

final class ListPostRunnable implements Runnable {
    final ListLoaderThread thread;
    private final ArrayList list;
    ListPostRunnable(ListLoaderThread listLoaderThread, ArrayList list) {
        this.thread = listLoaderThread;
        this.list = list;
    }
    public void run() {
        thread.activity.issueHeader.setItems(list);
    }
    
}
