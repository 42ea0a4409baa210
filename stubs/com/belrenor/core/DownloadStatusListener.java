package com.belrenor.core;

/**
 * Stand-in for the belrenor SDK's task status listener (not served).
 */
public interface DownloadStatusListener {
    void onStatusChanged(DownloadTask task);
}
