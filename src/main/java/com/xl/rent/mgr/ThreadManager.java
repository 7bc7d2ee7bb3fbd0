/*
 * Process-wide holder of two message queues: a Handler on the main looper and a Handler on a
 * single started HandlerThread named worker. runOnUiThread and runOnWorkerThread post runnables to
 * them, optionally delayed.
 */
package com.xl.rent.mgr;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Owns the UI-thread Handler and one background worker thread.
 */
public class ThreadManager {
    private static ThreadManager sIns;

    public static ThreadManager getInstance() {
        if (sIns == null) {
            synchronized (ThreadManager.class) {
                if (sIns == null) {
                    sIns = new ThreadManager();
                }
            }
        }
        return sIns;
    }

    private final Handler uiHandler;
    private final HandlerThread workerThread;
    private final Handler workerHandler;

    private ThreadManager() {
        uiHandler = new Handler(Looper.getMainLooper());
        workerThread = new HandlerThread("worker");
        // The thread must be started before getLooper, which returns null for a thread that isn't
        // running.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public Looper getWorkerLooper() {
        return workerThread.getLooper();
    }

    public void runOnUiThread(Runnable r, long delay) {
        uiHandler.postDelayed(r, delay);
    }

    public void runOnWorkerThread(Runnable r, long delay) {
        // Worker tasks run one at a time on that single thread, so they never overlap each other.
        workerHandler.postDelayed(r, delay);
    }
}
