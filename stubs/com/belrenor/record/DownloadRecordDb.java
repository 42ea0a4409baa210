package com.belrenor.record;

import android.content.Context;

import com.belrenor.core.DownloadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the belrenor SDK's download notification records (not served): it keeps each
 * change as a line "what taskId[ values]".
 */
public class DownloadRecordDb {
    private static final DownloadRecordDb INSTANCE = new DownloadRecordDb();
    private final List<String> records = Collections.synchronizedList(new ArrayList<>());

    public static DownloadRecordDb getInstance(Context context) {
        return INSTANCE;
    }

    public void updateProgress(boolean show, DownloadTask task, long downloaded, long total) {
        records.add("progress " + task.uniqueId + " " + downloaded + "/" + total);
    }

    public void onQueued(DownloadTask task) {
        records.add("queued " + task.uniqueId);
    }

    public void onFinished(DownloadTask task) {
        records.add("finished " + task.uniqueId);
    }

    public void onInstalled(DownloadTask task) {
        records.add("installed " + task.uniqueId);
    }

    public void onPaused(DownloadTask task, long downloaded, long total, boolean show) {
        records.add("paused " + task.uniqueId + " " + downloaded + "/" + total);
    }

    public void remove(DownloadTask task) {
        records.add("removed " + task.uniqueId);
    }

    public void removeById(int notificationId) {
        records.add("removed #" + notificationId);
    }

    public List<String> getRecords() {
        return records;
    }
}
