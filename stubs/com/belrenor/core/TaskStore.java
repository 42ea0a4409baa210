package com.belrenor.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the belrenor SDK's task database (not served): it keeps the tasks it is given by id,
 * with the actions saved for them, and answers its callbacks at once.
 */
public class TaskStore {
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private final List<String> actions = new ArrayList<>();
    private boolean open = true;

    public TaskStore(Context context, String name) {
    }

    public interface TaskCallback {
        void onCallback(DownloadTask task);
    }

    public interface TaskListCallback {
        void onTasks(List<DownloadTask> tasks);
    }

    public synchronized void save(DownloadTask task) {
        if (open) {
            tasks.put(task.uniqueId, task);
        }
    }

    public void update(DownloadTask task) {
        save(task);
    }

    public synchronized void markStarted(DownloadTask task) {
        task.setDownloadCount(task.getDownloadCount() + 1);
        save(task);
    }

    public synchronized void saveAction(String action, DownloadTask task) {
        actions.add(action + " " + task.uniqueId);
    }

    public synchronized void saveOfferAction(String action, String offerId) {
        actions.add(action + " " + offerId);
    }

    public synchronized List<String> getActions() {
        return new ArrayList<>(actions);
    }

    public void loadById(String taskId, TaskCallback callback) {
        DownloadTask task;
        synchronized (this) {
            task = tasks.get(taskId);
        }
        callback.onCallback(task);
    }

    /** The stored copy of the task, or the task itself when none is stored. */
    public void loadByTask(DownloadTask task, TaskCallback callback) {
        DownloadTask stored;
        synchronized (this) {
            stored = tasks.get(task.uniqueId);
        }
        callback.onCallback(stored != null ? stored : task);
    }

    public void loadAll(TaskListCallback callback) {
        List<DownloadTask> all;
        synchronized (this) {
            all = new ArrayList<>(tasks.values());
        }
        callback.onTasks(all);
    }

    /** Stored tasks that are neither finished nor installed. */
    public void loadResumable(TaskListCallback callback) {
        List<DownloadTask> resumable = new ArrayList<>();
        synchronized (this) {
            for (DownloadTask task : tasks.values()) {
                if (!task.isCompleted()) {
                    resumable.add(task);
                }
            }
        }
        callback.onTasks(resumable);
    }

    public void runWhenReady(Runnable runnable) {
        if (runnable != null && open) {
            runnable.run();
        }
    }

    public synchronized void close() {
        open = false;
        tasks.clear();
    }
}
