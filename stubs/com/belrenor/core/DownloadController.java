package com.belrenor.core;

import android.content.Context;

import com.belrenor.callback.AdTrackingInfo;
import com.belrenor.core.state.DownloadState;
import com.belrenor.model.AdContent;
import com.belrenor.request.AdRequest;
import com.belrenor.sdk.api.IExHandlerBaseAd;

/**
 * Stand-in for the belrenor SDK's APK download API (not served).
 */
public interface DownloadController {
    void scheduleDownload(Context context, AdRequest request, AdContent ad, String placementId, String downloadUrl,
                          Runnable callback, AdTrackingInfo trackingInfo);

    void submitTask(DownloadTask task);

    void startNextTask();

    int getMaxConcurrentDownloads();

    boolean isPackageHandled(String taskId);

    boolean canInstallPackages();

    void openUnknownSourcesSettings();

    void installApk(DownloadTask task);

    void registerReadyTask(DownloadTask task);

    void showInstallPrompt(DownloadTask task, int type);

    void notifyTaskOperation(DownloadTask task, int listenerType);

    void onNotificationClick(String taskId, String other, String state, int notificationId, boolean userAction);

    void onTaskStateUpdate(String taskId, String other, String state, int background);

    void updateByNetworkType(int networkType);

    void loadTasks(TaskStore.TaskListCallback callback);

    void queryTask(String taskId, TaskStore.TaskCallback callback);

    DownloadState getAdState(AdContent ad);

    void setStatusListener(DownloadStatusListener listener);

    void addDataFetchListener(IExHandlerBaseAd.DataFetchListener listener);

    void removeDataFetchListener(IExHandlerBaseAd.DataFetchListener listener);

    void clearTaskStore();
}
