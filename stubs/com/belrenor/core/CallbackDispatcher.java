package com.belrenor.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the belrenor SDK's task operation dispatcher (not served): operation 1 (install at
 * once) registers the ready task with the controller; 2 (install on the user's word) keeps it
 * pending until dispatchPending; every operation is kept as "type taskId".
 */
public class CallbackDispatcher {
    private final DownloadController controller;
    private final List<DownloadTask> pending = new ArrayList<>();
    private final List<String> dispatched = new ArrayList<>();

    public CallbackDispatcher(DownloadController controller) {
        this.controller = controller;
    }

    public void dispatch(DownloadTask task, int type) {
        synchronized (this) {
            dispatched.add(type + " " + task.uniqueId);
            if (type == 2) {
                pending.add(task);
            }
        }
        if (type == 1) {
            controller.registerReadyTask(task);
        }
    }

    public void dispatchAll(List<DownloadTask> tasks, int type) {
        for (DownloadTask task : tasks) {
            dispatch(task, type);
        }
    }

    public void dispatchPending() {
        List<DownloadTask> ready;
        synchronized (this) {
            ready = new ArrayList<>(pending);
            pending.clear();
        }
        for (DownloadTask task : ready) {
            controller.registerReadyTask(task);
        }
    }

    public synchronized List<String> getDispatched() {
        return new ArrayList<>(dispatched);
    }
}
