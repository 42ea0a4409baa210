/*
 * Keeps one process-wide registry of video download tasks keyed by URL, so every caller asking for
 * the same URL shares one task with its progress, listeners and file. All access to the map goes
 * through synchronized methods on the single instance. Pause and resume are forwarded to a
 * registered task and do nothing when no task exists for the URL.
 */
package com.anythink.core.common.res.cache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoDownloadManager {

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile VideoDownloadManager instance = null;

    private final Map<String, VideoDownloadTask> tasks = new HashMap<>();

    private VideoDownloadManager() {
    }

    public static VideoDownloadManager getInstance() {
        if (instance == null) {
            synchronized (VideoDownloadManager.class) {
                if (instance == null) {
                    instance = new VideoDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Lookup and insert happen under one lock, so two threads asking for the same new URL cannot
     * create two tasks.
     */
    public synchronized VideoDownloadTask getOrCreateTask(String url) {
        VideoDownloadTask videoDownloadTask = this.tasks.get(url);
        if (videoDownloadTask == null) {
            videoDownloadTask = new VideoDownloadTask(url);
            this.tasks.put(url, videoDownloadTask);
        }
        return videoDownloadTask;
    }

    public final synchronized void removeTask(String url) {
        if (!(this.tasks == null || TextUtils.isEmpty(url))) {
            this.tasks.remove(url);
        }
    }

    public synchronized void resumeTask(String url) {
        if (!TextUtils.isEmpty(url)) {
            VideoDownloadTask videoDownloadTask = this.tasks.get(url);
            if (videoDownloadTask != null) {
                videoDownloadTask.resume();
            }
        }
    }

    public synchronized void pauseTask(String url) {
        if (!TextUtils.isEmpty(url)) {
            VideoDownloadTask videoDownloadTask = this.tasks.get(url);
            if (videoDownloadTask != null) {
                videoDownloadTask.pause();
            }
        }
    }
}
