package com.anythink.core.common.utils.task;

/**
 * Stand-in for the ad SDK's download job (not served): the work of one download.
 */
public class DownloadRequest implements Runnable {
    private final Runnable work;

    public DownloadRequest(Runnable work) {
        this.work = work;
    }

    @Override
    public void run() {
        work.run();
    }
}
