package com.anythink.core.common.utils.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad SDK's download threads (not served): runs each request off the caller's
 * thread; the type picks nothing here.
 */
public class DownloadExecutor {
    private static final DownloadExecutor INSTANCE = new DownloadExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static DownloadExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(DownloadRequest request, int type) {
        pool.execute(request);
    }
}
