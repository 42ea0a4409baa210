package com.belrenor.core.listener;

import com.belrenor.core.DownloadTask;

/**
 * Stand-in for the belrenor SDK's download progress listener (not served).
 */
public interface TaskProgressListener {
    void onStart(DownloadTask task, long downloadedBytes, long totalBytes);

    void onProgress(DownloadTask task, long downloadedBytes, long totalBytes);

    void onComplete(DownloadTask task, long downloadedBytes);

    void onFailed(DownloadTask task, String error);

    /** downloadStatus 2 is a pause the user can resume, 1 a stop. */
    void onPause(DownloadTask task, long downloadedBytes, long totalBytes, int downloadStatus);
}
