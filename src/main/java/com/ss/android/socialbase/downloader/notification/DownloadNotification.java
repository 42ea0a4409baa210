/*
 * Keeps per-download notification state (id, title, byte counts, status) and passes each change to
 * the subclass hook onStatusChanged. Status changes go through updateStatus, while setProgress
 * stores byte counts, sets status 4 and calls the hook directly. showNotification sends a built
 * Notification to the DownloadNotificationManager singleton, keyed by download id and current
 * status.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class DownloadNotification {

    protected Notification notification;
    private long startTime;
    private long totalBytes;
    private long downloadedBytes;
    private int updateCount;
    private boolean completed;
    private int downloadId;
    private String title;
    /**
     * Starts at 0, so a first unforced setStatus(0, ...) counts as unchanged and is ignored.
     */
    private int status = 0;

    public DownloadNotification(int downloadId, String title) {
        this.downloadId = downloadId;
        this.title = title;
    }

    public void updateFromInfo(DownloadInfo downloadInfo) {
        // A null info leaves the id and title given to the constructor.
        if (downloadInfo == null) {
            return;
        }
        this.downloadId = downloadInfo.getId();
        this.title = downloadInfo.getTitle();
    }

    public abstract void onStatusChanged(BaseException exception, boolean needShow);

    public int getDownloadId() {
        return downloadId;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public String getTitle() {
        return title;
    }

    // Unless forced, an unchanged status is ignored.
    public void updateStatus(int status, BaseException baseException, boolean needShow,
            boolean force) {
        if (!force && this.status == status) {
            return;
        }

        this.status = status;
        onStatusChanged(baseException, needShow);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status, BaseException baseException, boolean needShow) {
        updateStatus(status, baseException, needShow, false);
    }

    public long getStartTime() {
        // Zero means unset, so the first call to this getter records the current time, not the
        // constructor.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }
        return startTime;
    }

    public void setProgress(long totalBytes, long downloadedBytes) {
        this.totalBytes = totalBytes;
        this.downloadedBytes = downloadedBytes;
        // Skips the unchanged-status check, so the hook runs on every progress update even when
        // status is already 4.
        this.status = 4;
        onStatusChanged(null, false);
    }

    public void showNotification(Notification notification) {
        // An id of 0 posts nothing.
        if (downloadId == 0 || notification == null) {
            return;
        }
        DownloadNotificationManager.getInstance().postNotification(downloadId, status, notification);
    }

    /**
     * Synchronized so increments from several threads are not lost.
     */
    public synchronized void incrementUpdateCount() {
        updateCount = updateCount + 1;
    }

    public boolean isCompleted() {
        return completed;
    }
}
