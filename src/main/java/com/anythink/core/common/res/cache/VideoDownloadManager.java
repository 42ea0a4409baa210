package com.anythink.core.common.res.cache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one VideoDownloadTask per url string, so repeated requests for a url share one file and
 * one progress state.
 */
public class VideoDownloadManager {

    private static volatile VideoDownloadManager instance = null;

    private final Map<String, VideoDownloadTask> tasks = new HashMap();

    private VideoDownloadManager() {
    }

    /**
     * Double-checked locking. The volatile field ensures other threads see a fully constructed
     * instance.
     */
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
     * Synchronized so that concurrent callers with the same key receive the same task.
     */
    public synchronized VideoDownloadTask getOrCreateTask(String str) {
        VideoDownloadTask videoDownloadTask;
        VideoDownloadTask existingTask = this.tasks.get(str);
        if (existingTask != null) {
            videoDownloadTask = existingTask;
        } else {
            VideoDownloadTask newTask = new VideoDownloadTask(str);
            this.tasks.put(str, newTask);
            videoDownloadTask = newTask;
        }
        return videoDownloadTask;
    }

    /**
     * Only drops the map entry. A task that is still downloading is not paused.
     */
    public final synchronized void removeTask(String str) {
        if (!(this.tasks == null || TextUtils.isEmpty(str))) {
            this.tasks.remove(str);
        }
    }

    public synchronized void resumeTask(String str) {
        if (!TextUtils.isEmpty(str)) {
            VideoDownloadTask videoDownloadTask = this.tasks.get(str);
            if (videoDownloadTask != null) {
                videoDownloadTask.resume();
            }
        }
    }

    public synchronized void pauseTask(String str) {
        if (!TextUtils.isEmpty(str)) {
            VideoDownloadTask videoDownloadTask = this.tasks.get(str);
            if (videoDownloadTask != null) {
                videoDownloadTask.pause();
            }
        }
    }
}
