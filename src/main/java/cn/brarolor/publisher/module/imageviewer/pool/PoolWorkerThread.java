/*
 * Thread that tells ThreadPool when its run returns, which frees a slot for the next queued
 * worker.
 */
package cn.brarolor.publisher.module.imageviewer.pool;

public class PoolWorkerThread extends Thread {
    @Override
    public void run() {
        super.run();
        ThreadPool.onWorkerFinished();
    }
}
