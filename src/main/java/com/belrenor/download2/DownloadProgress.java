/*
 * Plain mutable limit handed to DownloadTask.updateProgress: a target percent, a mode defaulting
 * to 2, and a buffered duration in milliseconds.
 */
package com.belrenor.download2;

public class DownloadProgress {
    public int percent = 0;
    public int mode = 2;
    public long durationMs = 0;
    public int flag = 0;

    public DownloadProgress(int percent, int mode, long durationMs) {
        this.percent = percent;
        this.mode = mode;
        this.durationMs = durationMs;
    }

    public DownloadProgress() {
    }
}
