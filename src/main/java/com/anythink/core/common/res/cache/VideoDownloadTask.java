/*
 * Downloads one video to a file named by hashing its key, resuming from any bytes already on disk
 * and possibly stopping early once enough of the file is present. startIfReady or resume checks
 * canStart, sets up the path and offset in prepareFile, then starts the inherited download, whose
 * input stream is consumed by writeStream. Each chunk updates progress, which notifyProgress
 * reports to the tracker while pruning listeners. shouldContinue then uses the resumed flag, the
 * file size, the merged ReadyRate and the remaining listeners to decide whether to keep reading. A
 * shared lock guards readyRate while callers merge new requirements and the write loop reads them.
 */
package com.anythink.core.common.res.cache;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.anythink.core.common.res.ResourceManager;
import com.anythink.core.common.res.image.AbstractDownloadTask;
import com.anythink.core.common.sdk.SdkManager;
import com.anythink.core.common.tracker.TrackerManager;
import com.anythink.core.common.utils.HashUtil;
import com.anythink.core.common.utils.task.DownloadExecutor;
import com.anythink.core.common.utils.task.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoDownloadTask extends AbstractDownloadTask {

    final String TAG = "a";
    public Callback callback;

    /* Files up to this size are always downloaded completely. */
    private final long MIN_CHECK_SIZE = 512000;

    /**
     * Guards readyRate and splashCountDownTime, which mergeReadyRate writes from callers while the
     * download thread reads them in shouldContinue and the duration probe.
     */
    private Object lock = new Object();
    /**
     * Last progress value passed to notifyProgress; it is -1 until the first report.
     */
    int readyPercent = -1;

    /**
     * Created the first time the duration probe runs and never cleared, so once it is non-null the
     * probe cannot run again for this task.
     */
    private MediaMetadataRetriever retriever;
    public List<Listener> listeners = new ArrayList<>();

    /**
     * Whole-number percentage of fileSize written so far, truncated. A value of 100 makes canStart
     * replay completion instead of downloading.
     */
    private int progress;

    /**
     * Bytes already in the file: set from the file length in prepareFile, used as the skip offset
     * when resuming, and increased by each chunk.
     */
    private long downloadedSize;

    /**
     * Set by resume and cleared by pause; while it is true, shouldContinue keeps reading past any
     * readiness threshold.
     */
    private boolean resumed;
    public ReadyRate readyRate = new ReadyRate();
    /**
     * Largest countdown merged so far. A value above zero enables the duration probe, which may
     * raise the ready rate.
     */
    private long splashCountDownTime;

    private String filePath;

    /* 0: idle, 1: downloading */
    private int state = 0;

    private final int STATE_IDLE = 0;

    private final int STATE_DOWNLOADING = 1;

    public VideoDownloadTask(String url) {
        super(url);
    }

    /**
     * Keeps the larger rate and the larger countdown, and once mode 1 is set it is never replaced.
     * Merging rate 50 with mode 2 into rate 20 with mode 1 gives rate 50 with mode 1.
     */
    public void mergeReadyRate(ReadyRate newReadyRate) {
        synchronized (this.lock) {
            if (this.readyRate.rate < newReadyRate.rate) {
                this.readyRate.rate = newReadyRate.rate;
            }
            if (newReadyRate.countDownTime > this.splashCountDownTime) {
                this.splashCountDownTime = newReadyRate.countDownTime;
            }
            if (this.readyRate.mode != 1) {
                this.readyRate.mode = newReadyRate.mode;
            }
        }
    }

    public synchronized void addListener(Listener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void setState(int state) {
        this.state = state;
    }

    private int getState() {
        return this.state;
    }

    /**
     * Unlike resume, leaves the resumed flag alone, so the download can still stop early once the
     * conditions in shouldContinue are met.
     */
    public void startIfReady() {
        if (canStart() && prepareFile()) {
            this.state = STATE_DOWNLOADING;
            startDownload();
        }
    }

    @Override
    protected final Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected final void onFinish() {
    }

    private void updateVideoDuration() {
        // Runs at most once per task, because the retriever is never set back to null.
        if (this.splashCountDownTime > 0 && this.retriever == null) {
            long currentTimeMillis = System.currentTimeMillis();
            this.retriever = new MediaMetadataRetriever();
            int rate = this.readyRate.rate;
            long duration = -1;
            // Any failure while reading metadata leaves duration at -1 and rate at its previous
            // value, and the ReadyInfo is still produced.
            try {
                this.retriever.setDataSource(this.filePath);
                duration = Long.parseLong(this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                if (duration > 0) {
                    // Percentage of the video that covers the countdown plus 500. A countdown of
                    // 5000 and a duration of 15000 give 100 * 5500 / 15000 = 36, capped at 100.
                    rate = (int) (100 * (this.splashCountDownTime + 500) / duration);
                    if (rate > 100) {
                        rate = 100;
                    }
                    // Only ever raises the shared rate, the same way mergeReadyRate does.
                    synchronized (this.lock) {
                        if (this.readyRate.rate < rate) {
                            this.readyRate.rate = rate;
                        }
                    }
                }
            } catch (Throwable th) {
            }
            try {
                this.retriever.release();
            } catch (Throwable th) {
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            onReadyInfo(new ReadyInfo(this.splashCountDownTime, duration, elapsed, rate));
        }
    }

    @Override
    protected final void notifyLoaded() {
        // Returns the task to idle so that a later canStart check can accept a new start.
        this.state = STATE_IDLE;
    }

    public final void resume() {
        boolean startable = canStart();
        // Set even when no new download starts, so a write loop that is already running keeps
        // going past its ready threshold.
        this.resumed = true;
        if (startable && prepareFile()) {
            this.state = STATE_DOWNLOADING;
            startDownload();
        }
    }

    /**
     * Only clears the resumed flag. A running write loop stops only when shouldContinue next
     * returns false, and the task stays downloading until then, so a resume does not start a
     * second download into the same file.
     */
    public final void pause() {
        this.resumed = false;
    }

    /**
     * Builds the destination from the hashed key and records the length of any existing file as
     * the resume offset. An empty save directory goes to handleError, which idles the task and
     * drops every listener.
     */
    private boolean prepareFile() {
        String saveDirectory = ResourceManager.getInstance(SdkManager.getInstance().getContext()).getSaveDirectory(4);
        if (TextUtils.isEmpty(saveDirectory)) {
            handleError("", "without saveDirectory");
            return false;
        }
        File directory = new File(saveDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        this.filePath = ResourceManager.getInstance(SdkManager.getInstance().getContext()).getSavePath(4, HashUtil.hash(this.key));
        File file = new File(this.filePath);
        if (file.exists()) {
            // A partial file from an earlier run makes writeStream skip that many bytes of input
            // and append the rest.
            this.downloadedSize = file.length();
        } else {
            this.downloadedSize = 0;
        }
        return true;
    }

    /**
     * A finished task replays progress and completion to the tracker and refuses to start.
     * Otherwise a start is allowed only from idle, so a second call while a download is running
     * does nothing.
     */
    private boolean canStart() {
        if (this.progress == 100) {
            notifyProgress(this.progress, this.downloadedSize);
            notifyFinish(this.progress, this.downloadedSize);
            return false;
        } else if (this.state != STATE_IDLE || this.progress >= 100) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checked before each chunk is written, in this order: resumed, files under MIN_CHECK_SIZE,
     * mode 2 reaching its rate (stop), mode 1 (continue), then whether any listener is left. With
     * mode 2 and rate 30, reading stops once progress reaches 30. When neither mode applies,
     * reading stops after notifyProgress has removed the last listener.
     */
    private boolean shouldContinue(int currentProgress) {
        boolean shouldContinue;
        synchronized (this.lock) {
            if (this.resumed) {
                shouldContinue = true;
            } else if (this.fileSize < this.MIN_CHECK_SIZE) {
                shouldContinue = true;
            } else if (this.readyRate.mode == 2 && currentProgress >= this.readyRate.rate) {
                shouldContinue = false;
            } else if (this.readyRate.mode == 1) {
                shouldContinue = true;
            } else if (this.listeners == null || this.listeners.size() != 0) {
                shouldContinue = true;
            } else {
                shouldContinue = false;
            }
        }
        return shouldContinue;
    }

    /**
     * Sends every progress value to the tracker. For files above MIN_CHECK_SIZE, or at 100, it
     * then drops listeners whose shouldRemove returns true. If any are dropped before completion,
     * readiness is reported once for this call; removals at 100 are not reported. Emptying the
     * list here is what lets shouldContinue stop the download.
     */
    private synchronized void notifyProgress(int currentProgress, long downloaded) {
        if (this.readyPercent != currentProgress) {
            this.readyPercent = currentProgress;
        }
        TrackerManager.getInstance().updateProgress(this.key, this.filePath, this.fileSize, downloaded, currentProgress, false);
        Iterator<Listener> it = this.listeners.iterator();
        if (this.fileSize > this.MIN_CHECK_SIZE || currentProgress == 100) {
            boolean report = false;
            while (it.hasNext()) {
                if (it.next().shouldRemove()) {
                    report = currentProgress != 100;
                    it.remove();
                }
            }
            if (report) {
                TrackerManager.getInstance().reportReady(this.key, this.filePath, this.fileSize, downloaded, currentProgress);
            }
        }
    }

    /**
     * Only a complete download is reported as finished; a partial stop sends nothing here.
     */
    private void notifyFinish(int currentProgress, long downloaded) {
        if (currentProgress == 100) {
            TrackerManager.getInstance().updateProgress(this.key, this.filePath, this.fileSize, downloaded, currentProgress, true);
        }
    }

    /**
     * Returns true when the loop ends normally, either at end of stream or because shouldContinue
     * said stop. Any exception, including a short skip, returns false. notifyFinish runs in both
     * cases.
     */
    @Override
    protected final boolean writeStream(InputStream inputStream) {
        boolean completed = false;
        if (!TextUtils.isEmpty(this.filePath)) {
            FileOutputStream fileOutputStream = null;
            try {
                // Resume path: skips the bytes already on disk and appends. Progress is set from
                // the offset before the skip is checked, so 300000 of 1200000 bytes gives 25.
                if (this.downloadedSize > 0) {
                    long skip = inputStream.skip(this.downloadedSize);
                    fileOutputStream = new FileOutputStream(this.filePath, true);
                    int startProgress = this.progress = (int) ((double) this.downloadedSize / this.fileSize * 100.0d);
                    if (this.downloadedSize != skip) {
                        throw new Exception("countinu download video fail with skip error");
                    }
                    notifyProgress(startProgress, this.downloadedSize);
                } else {
                    // With no earlier bytes, the file is created or truncated and progress starts
                    // at 0.
                    fileOutputStream = new FileOutputStream(this.filePath);
                    this.progress = 0;
                }
                byte[] buffer = new byte[2048];
                while (true) {
                    int read = inputStream.read(buffer);
                    // shouldContinue sees the progress from the previous chunk, and the chunk
                    // already read when it says stop is discarded rather than written.
                    if (read == -1 || !shouldContinue(this.progress)) {
                        fileOutputStream.close();
                        try {
                            fileOutputStream.close();
                        } catch (Throwable th) {
                        }
                        completed = true;
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                    this.downloadedSize += read;
                    // Truncated percentage, so progress reaches 100 only when downloadedSize
                    // reaches fileSize.
                    this.progress = (int) ((double) this.downloadedSize / this.fileSize * 100.0d);
                    // Once 5 percent is on disk and a countdown exists, probes the partial file's
                    // duration once, using the same calculation as updateVideoDuration.
                    if (this.progress >= 5 && this.splashCountDownTime > 0 && this.retriever == null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        this.retriever = new MediaMetadataRetriever();
                        int rate = this.readyRate.rate;
                        long duration = -1;
                        try {
                            this.retriever.setDataSource(this.filePath);
                            duration = Long.parseLong(this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            if (duration > 0) {
                                rate = (int) (100 * (this.splashCountDownTime + 500) / duration);
                                if (rate > 100) {
                                    rate = 100;
                                }
                                synchronized (this.lock) {
                                    if (this.readyRate.rate < rate) {
                                        this.readyRate.rate = rate;
                                    }
                                }
                            }
                        } catch (Throwable th) {
                        }
                        try {
                            this.retriever.release();
                        } catch (Throwable th) {
                        }
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        onReadyInfo(new ReadyInfo(this.splashCountDownTime, duration, elapsed, rate));
                    }
                    notifyProgress(this.progress, this.downloadedSize);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable th) {
                    }
                }
            }
        }
        notifyFinish(this.progress, this.downloadedSize);
        return completed;
    }

    @Override
    protected final void reportResult(DownloadRequest downloadRequest) {
        // Submits the built request to the shared download executor.
        DownloadExecutor.getInstance().execute(downloadRequest, 4);
    }

    @Override
    protected final void notifyError(String code, String message) {
        handleError(code, message);
    }

    /**
     * The code and message are not kept. The task goes idle so it can be started again, and every
     * listener is dropped.
     */
    private synchronized void handleError(String code, String message) {
        this.state = STATE_IDLE;
        clearListeners();
    }

    private synchronized void onReadyInfo(ReadyInfo readyInfo) {
    }

    private synchronized void clearListeners() {
        this.listeners.clear();
    }

    /**
     * shouldRemove is polled on progress reports for large files or at completion. Returning true
     * removes the listener, and a removal before completion triggers a readiness report.
     */
    public abstract static class Listener {
        public abstract boolean shouldRemove();

        public abstract void onProgress();

        public abstract void onReady();

        public Listener() {
        }
    }

    public abstract static class Callback {
        public abstract void onComplete();

        public abstract void onFailure();

        public Callback() {
        }
    }

    /**
     * Snapshot of one duration probe: the countdown, the duration (or -1 on failure), how long the
     * probe took in milliseconds, and the resulting rate.
     */
    public final class ReadyInfo {

        long countDownTime;
        long duration;
        long elapsed;

        int readyRate;

        public ReadyInfo(long countDownTime, long duration, long elapsed, int readyRate) {
            this.countDownTime = countDownTime;
            this.duration = duration;
            this.elapsed = elapsed;
            this.readyRate = readyRate;
        }

        private long getCountDownTime() {
            return this.countDownTime;
        }

        private long getDuration() {
            return this.duration;
        }

        private long getElapsed() {
            return this.elapsed;
        }

        private int getReadyRate() {
            return this.readyRate;
        }
    }
}
