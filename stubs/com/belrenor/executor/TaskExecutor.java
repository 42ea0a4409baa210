package com.belrenor.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the belrenor SDK's threads (not served): background tasks run off the caller's
 * thread, serial ones one at a time, posted ones on the main thread.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ExecutorService serial = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void post(TaskEvent event, int type) {
        pool.execute(event);
    }

    /** Runs the task on the main thread. */
    public void post(Runnable runnable) {
        postToMainThread(runnable);
    }

    public void postBackground(Runnable runnable) {
        pool.execute(runnable);
    }

    public void postSerial(Runnable runnable) {
        serial.execute(runnable);
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
