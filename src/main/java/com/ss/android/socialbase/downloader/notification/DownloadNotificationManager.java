/*
 * A singleton made on first use that posts a download's notification under its id after storing
 * the status in the notification's extras.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAppContextHolder;

/**
 * Posts download notifications to the system notification manager, one per download id.
 */
public class DownloadNotificationManager {

    /**
     * volatile, together with the second null check inside the lock, makes concurrent first calls
     * create a single instance.
     */
    private static volatile DownloadNotificationManager instance;

    public static DownloadNotificationManager getInstance() {
        if (instance == null) {
            synchronized (DownloadNotificationManager.class) {
                if (instance == null) {
                    instance = new DownloadNotificationManager();
                }
            }
        }
        return instance;
    }

    // The status travels with the notification in its extras.
    public void postNotification(int id, int status, Notification notification) {
        Context context = TTAppContextHolder.getContext();
        // The extras are changed in place, so the caller's notification object carries the status
        // afterwards; posting again with the same id replaces the earlier notification.
        notification.extras.putInt("download_status", status);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }
}
