package com.belrenor.core;

import android.graphics.Bitmap;

import com.belrenor.callback.AdTrackingInfo;
import com.belrenor.core.state.DownloadState;
import com.belrenor.model.AdContent;
import com.belrenor.request.AdRequest;

import java.io.File;

/**
 * Stand-in for the belrenor SDK's APK download task (not served): the ad's download, its
 * status (0 new, 5 queued, 3 loading, 2 paused, 4 failed, 6 finished, 7 installed) and the
 * values kept with it.
 */
public class DownloadTask {
    public String uniqueId;
    public String requestId;
    public String offerId;
    public String placementId;
    public String downloadUrl;
    public String clickUrl;
    public String packageName;
    public String appName;
    public AdContent adContent;
    public AdRequest adRequest;
    public AdTrackingInfo trackingInfo;
    public Bitmap icon;
    public boolean autoInstall;
    public int downloadType;
    public int installPrompt;
    public long totalBytes;
    public long downloadedBytes;
    public long duration;

    private int status;
    private String savePath;
    private int startMode;
    private long startTime;
    private int networkType;
    private String sessionId;
    private String format;
    private String clickId;
    private String extraInfo;
    private int installReported;
    private int downloadCount;
    private boolean silent;

    /** Ready for a new run: queued, its folder made. */
    public void prepare() {
        status = 5;
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }
        if (savePath != null) {
            new File(savePath).getParentFile().mkdirs();
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void markDownloading() {
        status = 3;
    }

    public void markPaused() {
        status = 2;
    }

    public void markFinished() {
        status = 6;
    }

    public void markInstalled() {
        status = 7;
    }

    public boolean isLoading() {
        return status == 3;
    }

    public boolean isPaused() {
        return status == 2;
    }

    public boolean isFailed() {
        return status == 4;
    }

    public boolean isCompleted() {
        return status == 6 || status == 7;
    }

    public DownloadState getState() {
        switch (status) {
            case 3:
                return DownloadState.LOADING;
            case 2:
                return DownloadState.PAUSE;
            case 4:
                return DownloadState.FAIL;
            case 6:
                return DownloadState.FINISH;
            case 7:
                return DownloadState.INSTALLED;
            default:
                return DownloadState.IDLE;
        }
    }

    public long getTotalSize() {
        return totalBytes;
    }

    public String getApkName() {
        return appName + ".apk";
    }

    public String getReportUrl() {
        return downloadUrl;
    }

    public String getExtension() {
        return "apk";
    }

    public int getExtensionId() {
        return 1;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getStartMode() {
        return startMode;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getInstallReported() {
        return installReported;
    }

    public void setInstallReported(int installReported) {
        this.installReported = installReported;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
