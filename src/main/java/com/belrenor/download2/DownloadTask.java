/*
 * Downloads one resource by id into a cache file, resumes from the bytes already on disk, and
 * reports progress to task listeners, a completion listener and DownloadRecorder. start or resume
 * accepts only an idle, unfinished task, sets the file path and calls execute from
 * BaseDownloadTask, and the overridden download then copies the input stream in 2 KB chunks.
 * Before each chunk, canContinue checks a shared DownloadProgress limit. That limit is raised by
 * updateProgress and readMetadata under lock, so a download can stop part-way and be resumed
 * later. Failures reset the task to idle and detach every task listener.
 */
package com.belrenor.download2;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.belrenor.cache.CacheDirectory;
import com.belrenor.download.BaseDownloadTask;
import com.belrenor.executor.TaskEvent;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.record.DownloadRecorder;
import com.belrenor.util.NameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadTask extends BaseDownloadTask {
    final String tag = "a";

    private final int stateIdle = 0;
    private final int stateDownloading = 1;


    /**
     * 500 * 1024 = 512000 bytes. Files below this skip the mode and listener checks in
     * canContinue. onTick fires before 100 percent only for files above it.
     */
    private final long largeFileThreshold = 500 * 1024;//以500kb做一个切分

    private int state;
    /**
     * Set by start and cleared by cancel; resume leaves it as it is. While it is true, canContinue
     * allows every chunk.
     */
    private boolean forced;

    public List<TaskListener> listeners = new ArrayList<>();
    private String filePath;
    private long downloadedBytes;

    /**
     * Shared limit read by canContinue. updateProgress and readMetadata only ever raise its
     * percent.
     */
    public DownloadProgress progress = new DownloadProgress();
    /**
     * Guards progress and bufferedMs separately from the task monitor used by the synchronized
     * methods.
     */
    private Object lock = new Object();
    /**
     * Whole percent of the file saved, truncated; once it is 100, shouldContinue refuses any
     * restart.
     */
    private int percent = 0;
    /**
     * Largest buffered duration reported so far; while it is zero, readMetadata returns without
     * doing anything.
     */
    private long bufferedMs = 0;
    /**
     * Once set it is never cleared, so duration extraction is tried at most once per task, even if
     * it failed.
     */
    private MediaMetadataRetriever retriever;
    int lastPercent = -1;
    public DownloadListener listener;

    /**
     * The first onProgress reports completion; the overload with code and message reports a
     * failure.
     */
    public abstract static class DownloadListener {
        public abstract void onProgress(long length, long startTime, long currentTime, long currentBytes, long endTime);

        public abstract void onProgress(String code, String errorMessage, long length, long startTime, long currentBytes, long endTime);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Merges a new limit. Percent and buffered duration only grow, so a lower request cannot
     * shrink an earlier allowance.
     */
    public void updateProgress(DownloadProgress downloadProgress) {
        synchronized (lock) {
            if (progress.percent < downloadProgress.percent) {
                progress.percent = downloadProgress.percent;
            }

            if (downloadProgress.durationMs > bufferedMs) {
                bufferedMs = downloadProgress.durationMs;
            }


            // Mode 1 sticks: with current percent 40 and mode 2, a request of 30 with mode 1 keeps
            // 40 and switches to mode 1, and later requests cannot leave it.
            if (progress.mode != 1) {
                progress.mode = downloadProgress.mode;
            }
        }


    }

    /**
     * When onTick returns true, that listener is detached; onStats receives the readMetadata
     * result.
     */
    public static abstract class TaskListener {
        public abstract boolean onTick(int percent,long downloadedBytes,long totalBytes);

        public abstract void onError(String code, String message);


        public abstract void onStats(ProgressInfo info);
    }

    @Override
    protected void reset() {
        setState(stateIdle);
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onComplete(String uri, String type) {
    }

    public DownloadTask(String id) {
        super(id);
        setState(stateIdle);
    }


    private void setState(int state) {
        this.state = state;
    }


    /**
     * This does not stop a running copy loop. It only clears forced, so canContinue applies its
     * mode and listener rules from the next chunk on. The task stays downloading until the loop
     * ends, so a start does not run a second copy into the same file.
     */
    public void cancel() {
        this.forced = false;

    }


    /**
     * shouldContinue runs before forced is set. So calling start on a task that is already
     * downloading still forces its running loop past the stop rules.
     */
    public void start() {
        boolean startable = shouldContinue();
        this.forced = true;
        if (startable && prepareFile()) {
            setState(stateDownloading);
            execute();
        }
    }

    /**
     * Same as start except that forced is left alone, so the normal mode rules keep applying.
     */
    public void resume() {
        boolean startable = shouldContinue();
        if (startable && prepareFile()) {
            setState(stateDownloading);
            execute();
        }
    }

    /**
     * The percent passed in is the one from before the chunk just read. On false, that chunk is
     * dropped unwritten and uncounted, so a later resume fetches it again. Example with a 2 MB
     * file, mode 2 and limit 30: the loop stops once 30 is reached. With any mode other than 1 or
     * 2, it stops only when no listeners remain.
     */
    private boolean canContinue(int percent) {
        synchronized (lock) {
            if (forced) {//如果是强制播放不判断
                return true;
            }
            if (totalBytes < largeFileThreshold) {//小文件不判断
                return true;
            }

            if (progress.mode == 2) {//mode==2时，下载进度达到允许的百分比就停止
                if (percent >= progress.percent) {
                    return false;
                }
            }

            if (progress.mode == 1) {//mode==1时允许继续下载
                return true;
            }

            if (listeners != null && listeners.size() == 0) {//没有观察者时停止下载
                return false;
            }
            return true;
        }


    }

    /**
     * At 100 percent it announces completion again to listeners and the recorder instead of
     * downloading.
     */
    private boolean shouldContinue() {
        if (percent == 100) {
            notifyProgress(percent, downloadedBytes);
            onProgress(percent, downloadedBytes);
            return false;
        }
        return (state == stateIdle && percent < 100);
    }

    /**
     * The length of an existing file becomes the resume offset. An empty directory goes through
     * fail, which also resets state and detaches listeners.
     */
    private boolean prepareFile() {

        String directory = CacheDirectory.getInstance().getDirectory(4);
        if (TextUtils.isEmpty(directory)) {
            fail("", "without saveDirectory");
            return false;
        }

        File directoryFile = new File(directory);

        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }

        filePath = CacheDirectory.getInstance().getFilePath(4, NameUtils.toFileName(id));

        File file = new File(filePath);
        if (file.exists()) {
            downloadedBytes = file.length();
        } else {
            downloadedBytes = 0;
        }
        return true;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected void onError(String code, String errorMessage) {
        fail(code, errorMessage);
    }


    /**
     * Returns to idle so that start can be called again. Listeners are told and then cleared, so
     * they must register again for a retry.
     */
    private synchronized void fail(String code, String errorMessage) {
        setState(stateIdle);//下载出现错误，回到空闲状态

        for (TaskListener listener : listeners) {
            listener.onError(code, errorMessage);
        }

        clearListeners();

        if (this.listener != null) {
            this.listener.onProgress(code, errorMessage, totalBytes, startTime, currentBytes, endTime);
        }
    }

    private synchronized void clearListeners() {
        listeners.clear();
    }


    /**
     * Acts only at 100 percent, marking the record complete and calling the completion listener;
     * it is also reached after a failed or stopped copy.
     */
    protected void onProgress(int percent, long downloadedBytes) {
        if (percent == 100) {
            DownloadRecorder.getInstance().update(id, filePath, totalBytes, downloadedBytes, percent, true);
            if (this.listener != null) {
                this.listener.onProgress(totalBytes, startTime, currentTime, currentBytes, endTime);
            }
        }
    }

    @Override
    protected void postEvent(TaskEvent event) {
        TaskExecutor.getInstance().post(event, 4);

    }

    /**
     * Returns true whenever no exception occurs, including when canContinue stopped the loop
     * early. So true does not mean the file is complete.
     */
    @Override
    protected boolean download(InputStream inputStream) {
        boolean success = false;


        if (!TextUtils.isEmpty(filePath)) {

            FileOutputStream fos = null;
            try {

                if (downloadedBytes > 0) {

                    // Skips on the stream the bytes already saved. If skip returns fewer, the
                    // exception thrown below aborts the copy and the method returns false.
                    long skipped = inputStream.skip(downloadedBytes);

                    fos = new FileOutputStream(filePath, true);
                    // Example: 1,000,000 of 4,000,000 bytes gives 25.
                    percent = (int) (downloadedBytes * 1.0 / totalBytes * 100);

                    if (downloadedBytes != skipped) {
                        throw new Exception("countinu download video fail with skip error");
                    }
                    notifyProgress(percent, downloadedBytes);
                } else {
                    fos = new FileOutputStream(filePath);
                    percent = 0;
                }


                byte[] bytes = new byte[2048];
                int c;

                while ((c = inputStream.read(bytes)) != -1 && canContinue(percent)) {

                    fos.write(bytes, 0, c);
                    downloadedBytes = downloadedBytes + c;
                    percent = (int) (downloadedBytes * 1.0 / totalBytes * 100);

                    // readMetadata is called on every chunk from 5 percent on. It returns at once
                    // until a buffered duration exists and after the first attempt.
                    if (percent >= 5) {
                        readMetadata();
                    }

                    notifyProgress(percent, downloadedBytes);
                }
                fos.close();
                success = true;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                        fos = null;
                    }
                } catch (Throwable e) {

                }
            }
        }
        onProgress(percent, downloadedBytes);
        return success;
    }


    /**
     * Turns buffered milliseconds into the percent of the file needed: (bufferedMs + 500) * 100 /
     * durationMs, capped at 100. With 9500 and 60000 this gives 1000000 / 60000 = 16. Stats are
     * dispatched even on failure, with durationMs -1 and the previous limit as the percent.
     */
    private void readMetadata() {
        if (bufferedMs <= 0) {
            return;
        }

        // 只读取一次媒体时长
        if (retriever!=null){
            return;
        }


        long startTime = System.currentTimeMillis();
        retriever = new MediaMetadataRetriever();
        long durationMs = -1;
        int readyPercent = progress.percent;

        try {
            retriever.setDataSource(filePath);
            // If the duration is missing, parseLong throws; the catch below leaves durationMs at
            // -1.
            durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (durationMs > 0) {
                readyPercent = (int) ((bufferedMs + 500) * 100 / durationMs);
                if (readyPercent > 100) {
                    readyPercent = 100;
                }
                synchronized (lock) {
                    if (progress.percent < readyPercent) {
                        progress.percent = readyPercent;
                    }
                }
            }
        } catch (Throwable e) {

        }
        try {
            retriever.release();
        } catch (Throwable e) {
        }

        long elapsedMs = System.currentTimeMillis() - startTime;
        dispatchStats(new ProgressInfo(bufferedMs, durationMs, elapsedMs, readyPercent));
    }

    /**
     * Updates the recorder on every call, but calls onTick only for large files or at completion.
     * If a listener detaches before 100 percent, a snapshot is saved.
     */
    private synchronized void notifyProgress(int percent, long downloadedBytes) {
        if (lastPercent != percent) {
            lastPercent = percent;

        }
        DownloadRecorder.getInstance().update(id, filePath, totalBytes, downloadedBytes, percent, false);
        Iterator<TaskListener> iterator = listeners.iterator();


        if (totalBytes > largeFileThreshold || percent == 100) {
            boolean removed = false;
            while (iterator.hasNext()) {
                if (iterator.next().onTick(percent,downloadedBytes,totalBytes)) {
                    removed = percent!=100;
                    iterator.remove();
                }
            }
            if (removed) {
                DownloadRecorder.getInstance().save(id, filePath, totalBytes, downloadedBytes, percent);
            }
        }
    }

    private synchronized void dispatchStats(ProgressInfo info) {
        for (TaskListener listener : listeners) {
            listener.onStats(info);

        }
    }

    /**
     * A listener already present, judged by equals, is not added twice.
     */
    public synchronized void addListener(TaskListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    public class ProgressInfo {
        long bufferedMs;
        long durationMs;
        long elapsedMs;
        int percent;

        public ProgressInfo(long bufferedMs, long durationMs, long elapsedMs, int percent) {
            this.bufferedMs = bufferedMs;
            this.durationMs = durationMs;
            this.elapsedMs = elapsedMs;
            this.percent = percent;
        }

        public long getElapsedMs() {
            return elapsedMs;
        }

        public int getPercent() {
            return percent;
        }

        public long getBufferedMs() {
            return bufferedMs;
        }

        public long getDurationMs() {
            return durationMs;
        }

    }
}
