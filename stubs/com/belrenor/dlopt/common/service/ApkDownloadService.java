package com.belrenor.dlopt.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.belrenor.core.DownloadTask;
import com.belrenor.core.listener.TaskProgressListener;
import com.belrenor.download.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the belrenor SDK's download service (not served). Its binder downloads a running
 * task's url over HTTP into a part file beside the save path, renamed to the save path when done,
 * and tells the task's progress listener of the start, progress, completion, pause and failure.
 * A bind starts every task in the manager's downloading set; a task already running is not
 * started twice.
 */
public class ApkDownloadService extends Service {
    private final DownloadBinder binder = new DownloadBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // Android binds once for all intents that differ only in their extras: every task the
        // manager is downloading starts here, not only the one the intent names.
        for (String taskId : DownloadManager.getInstance(getApplicationContext()).getDownloadingTasks().keySet()) {
            binder.start(taskId);
        }
        return binder;
    }

    public class DownloadBinder extends Binder {
        /** Tasks asked to halt: 2 pause, 1 stop. */
        private final Map<String, Integer> halts = new ConcurrentHashMap<>();
        private final Set<String> running = ConcurrentHashMap.newKeySet();

        public void start(String taskId) {
            DownloadManager manager = DownloadManager.getInstance(getApplicationContext());
            DownloadTask task = manager.getDownloadingTasks().get(taskId);
            TaskProgressListener listener = manager.getTaskListener(taskId);
            if (task == null || listener == null || !running.add(taskId)) {
                return;
            }
            halts.remove(taskId);
            new Thread(() -> {
                try {
                    download(task, listener);
                } finally {
                    running.remove(taskId);
                }
            }, "apk-" + taskId).start();
        }

        public void pause(String taskId) {
            halts.put(taskId, 2);
        }

        public void stop(String taskId) {
            halts.put(taskId, 1);
        }

        private void download(DownloadTask task, TaskProgressListener listener) {
            File target = new File(task.getSavePath());
            File part = new File(target.getPath() + ".part");
            long downloaded = 0;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(task.downloadUrl).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    task.setStatus(4);
                    listener.onFailed(task, "http status " + connection.getResponseCode());
                    return;
                }
                task.totalBytes = connection.getContentLengthLong();
                task.markDownloading();
                listener.onStart(task, 0, task.totalBytes);
                long started = System.currentTimeMillis();
                try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    long reported = 0;
                    while ((read = in.read(buffer)) != -1) {
                        Integer halt = halts.remove(task.uniqueId);
                        if (halt != null) {
                            task.downloadedBytes = downloaded;
                            listener.onPause(task, downloaded, task.totalBytes, halt);
                            return;
                        }
                        out.write(buffer, 0, read);
                        downloaded += read;
                        if (downloaded - reported >= 64 * 1024) {
                            reported = downloaded;
                            task.downloadedBytes = downloaded;
                            listener.onProgress(task, downloaded, task.totalBytes);
                        }
                    }
                }
                if (!part.renameTo(target)) {
                    throw new IllegalStateException("cannot write " + target);
                }
                task.downloadedBytes = downloaded;
                task.duration = System.currentTimeMillis() - started;
                task.markFinished();
                listener.onComplete(task, downloaded);
            } catch (Throwable e) {
                task.setStatus(4);
                listener.onFailed(task, e.getMessage());
            }
        }
    }
}
