/*
 * Keeps one process-wide registry of download tasks keyed by id, with the registry created lazily
 * through double-checked locking. Callers get a task with getOrCreate and then drive it by id
 * through start, cancel and remove. Every one of these methods synchronizes on the manager, so
 * access to the plain HashMap does not race. Start and cancel do nothing for an empty or unknown
 * id.
 */
package com.belrenor.download2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DownloadManager {
    /**
     * volatile so that the unlocked first check in getInstance never sees a half-built manager.
     */
    private static volatile DownloadManager instance;
    private final Map<String, DownloadTask> tasks = new HashMap<>();

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {
    }

    //取消下载
    public synchronized void cancel(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        DownloadTask task = tasks.get(id);
        if (task != null) {
            task.cancel();
        }
    }

    //移除下载任务
    public synchronized void remove(String id) {
        // This only drops the registry entry and does not cancel the task, so a copy loop already
        // running goes on.
        if (tasks != null && !TextUtils.isEmpty(id)) {
            tasks.remove(id);
        }
    }

    public synchronized void start(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        DownloadTask task = tasks.get(id);
        if (task != null) {
            task.start();
        }
    }


    /**
     * Repeated ids return the same task, so its listeners and progress limit stay shared.
     */
    public synchronized DownloadTask getOrCreate(String id) {
        DownloadTask task = tasks.get(id);
        if (task != null) {
            return task;
        }
        task = new DownloadTask(id);
        tasks.put(id, task);
        return task;
    }


}
