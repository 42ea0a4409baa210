/*
 * Tests DownloadNotification through a subclass whose onStatusChanged records each reported status
 * in changes. The first test compares that record against a run of update calls. The second posts
 * through Robolectric's NotificationManager and reads the posts back by id.
 */
package com.ss.android.socialbase.downloader.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAppContextHolder;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationTest {
    /**
     * Each entry is the status at callback time, plus a space and the exception message when one
     * is given.
     */
    private final List<String> changes = new ArrayList<>();

    private DownloadNotification notification(int id) {
        return new DownloadNotification(id, "game.apk") {
            @Override
            public void onStatusChanged(BaseException exception, boolean needShow) {
                changes.add(getStatus() + (exception == null ? "" : " " + exception.getMessage()));
            }
        };
    }

    @Test
    public void statusChangesNotifyOnlyWhenNewOrForced() {
        DownloadNotification download = notification(1);
        download.updateFromInfo(new DownloadInfo(7, "other.apk"));
        assertEquals(7, download.getDownloadId());
        assertEquals("other.apk", download.getTitle());
        download.setStatus(1, null, true);
        // The same call again is expected to add nothing, leaving a single "1".
        download.setStatus(1, null, true);
        // The same status through updateStatus is expected to be reported again, recorded as "1
        // again".
        download.updateStatus(1, new BaseException("again"), true, true);
        // Each progress update is expected to report status 4, even when the status stays 4.
        download.setProgress(100, 40);
        download.setProgress(100, 60);
        assertEquals(List.of("1", "1 again", "4", "4"), changes);
        // The count follows the last setProgress call rather than adding up: 60, not 100.
        assertEquals(60, download.getDownloadedBytes());
        long start = download.getStartTime();
        assertEquals(start, download.getStartTime());
    }

    @Test
    public void showNotificationPostsItUnderItsIdWithItsStatus() {
        Context context = RuntimeEnvironment.getApplication();
        TTAppContextHolder.setContext(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        DownloadNotification download = notification(9);
        download.setStatus(3, null, true);
        Notification posted = new Notification.Builder(context, "downloads").setContentTitle("game.apk").build();
        download.showNotification(posted);
        // The posted notification carries the status set above in its extras under
        // download_status.
        assertEquals(3, shadowOf(manager).getNotification(9).extras.getInt("download_status"));

        notification(0).showNotification(posted);
        notification(5).showNotification(null);
        // Nothing is expected under id 0, or for a null notification.
        assertNull(shadowOf(manager).getNotification(0));
        assertNull(shadowOf(manager).getNotification(5));
    }
}
