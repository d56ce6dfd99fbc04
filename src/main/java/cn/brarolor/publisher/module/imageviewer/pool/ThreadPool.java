/*
 * Static queue that runs PoolWorkerThread instances at most three at a time. enqueue adds a worker
 * and then starts queued workers while slots are free. Each worker calls onWorkerFinished when it
 * ends, which frees its slot and starts the next one. clear and remove drop only workers that are
 * still waiting in the queue.
 */
package cn.brarolor.publisher.module.imageviewer.pool;

import java.util.LinkedList;

public final class ThreadPool {
    /**
     * Read and changed only inside the synchronized static methods, so the class lock guards it.
     */
    private static int runningCount = 0;
    private static LinkedList pendingThreads = new LinkedList();

    public static void clear() {
        synchronized (pendingThreads) {
            pendingThreads.clear();
        }
    }

    // Starts queued workers while fewer than three are running
    private static synchronized void startPending() {
        while (true) {
            if (runningCount >= 3) {
                return;
            }
            synchronized (pendingThreads) {
                if (!pendingThreads.isEmpty()) {
                    // The slot is counted before the worker starts. The class lock is held
                    // throughout, so a finishing worker cannot update the count in between.
                    runningCount++;
                    synchronized (pendingThreads) {
                        ((PoolWorkerThread) pendingThreads.removeFirst()).start();
                    }
                } else {
                    return;
                }
            }
        }
    }

    public static synchronized void onWorkerFinished() {
        runningCount--;
        startPending();
    }

    public static void enqueue(PoolWorkerThread poolWorkerThread) {
        synchronized (pendingThreads) {
            pendingThreads.add(poolWorkerThread);
        }
        startPending();
    }

    public static void remove(PoolWorkerThread poolWorkerThread) {
        synchronized (pendingThreads) {
            pendingThreads.remove(poolWorkerThread);
        }
    }
}
