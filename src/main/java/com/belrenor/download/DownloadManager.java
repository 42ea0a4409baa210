/*
 * A singleton that downloads and installs APKs for ad content. scheduleDownload and createTask
 * build a DownloadTask. submitTask routes it into pendingQueue, and startNextTask moves it into
 * downloadingTasks, up to two at a time, and hands its id to ApkDownloadService. A per-task
 * TaskProgressListener then moves the task into the finished, failed or paused map and starts the
 * next queued task. Finished APKs registered through registerReadyTask are opened in the system
 * installer, and onPackageInstalled moves them to the installed map. TaskStore persists tasks,
 * DownloadRecordDb mirrors progress, EventReporter reports each step, and a connectivity receiver
 * resubmits failed tasks when Wi-Fi returns.
 */
package com.belrenor.download;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.belrenor.model.AdContent;
import com.belrenor.model.AdSettings;
import com.belrenor.callback.AdTrackingInfo;
import com.belrenor.callback.InstallCallback;
import com.belrenor.config.SdkConfig;
import com.belrenor.core.CallbackDispatcher;
import com.belrenor.core.DownloadController;
import com.belrenor.core.DownloadStatusListener;
import com.belrenor.core.DownloadTask;
import com.belrenor.core.InstallPrompter;
import com.belrenor.core.TaskStore;
import com.belrenor.core.listener.TaskProgressListener;
import com.belrenor.core.state.DownloadState;
import com.belrenor.dlopt.common.service.ApkDownloadService;
import com.belrenor.env.ContextHelper;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.helper.AppPaths;
import com.belrenor.helper.PackageHelper;
import com.belrenor.image.ImageLoader;
import com.belrenor.image.ImageRequest;
import com.belrenor.record.DownloadRecordDb;
import com.belrenor.report.EventReporter;
import com.belrenor.request.AdRequest;
import com.belrenor.sdk.api.IExHandlerBaseAd;
import com.belrenor.util.PermissionUtils;
import com.belrenor.utils.TaskIdUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Queues, downloads and installs APKs for ads, tracking each task by its unique id
 * across the pending, downloading, paused, finished, ready, installed and failed stages.
 */
public class DownloadManager implements DownloadController {

    public static final String LOG_TAG = "b";
    public static final String EXTRA_OFFER_ID = "receiver_extra_offer_id";
    public static final String EXTRA_CLICK_ID = "receiver_extra_click_id";
    /**
     * Action names passed to TaskStore: action 1 is saved on each progress tick, 2 on completion,
     * 3 when an APK is ready to install, 4 when a ready task's package is installed, and 5 when a
     * registered ad's package is installed.
     */
    public static final String OFFER_ACTION_1 = "at_offer_action_1";
    public static final String OFFER_ACTION_2 = "at_offer_action_2";
    public static final String OFFER_ACTION_3 = "at_offer_action_3";
    public static final String OFFER_ACTION_4 = "at_offer_action_4";
    public static final String OFFER_ACTION_5 = "at_offer_action_5";

    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * Activity alive. If the constructor got a null context, this and every field the constructor
     * assigns stay null, and the null checks throughout this class guard against that.
     */
    private Context appContext;
    private TaskStore taskStore;
    private BroadcastReceiver networkReceiver;
    /**
     * Returned by getMaxConcurrentDownloads. It is also used in onStart to pick a task's start
     * mode.
     */
    private final static int DEFAULT_CONCURRENT_LIMIT = 2;

    /**
     * Returns the live map itself, so callers see and can change the set of running tasks.
     */
    public Map<String, DownloadTask> getDownloadingTasks() {
        return downloadingTasks;
    }

    /**
     * FIFO of tasks waiting for a slot, where index 0 starts next. Iterating it needs a lock on
     * the list itself, which insertTask, onNotificationClick and checkAdStatus take. A resumed
     * paused task is inserted at index 0.
     */
    private List<DownloadTask> pendingQueue = Collections.synchronizedList(new ArrayList<DownloadTask>());
    /**
     * Running tasks keyed by uniqueId. Its size is what startNextTask compares against the
     * concurrency limit, and membership stops the same task from starting twice.
     */
    private ConcurrentHashMap<String, DownloadTask> downloadingTasks = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, DownloadTask> pausedTasks = new ConcurrentHashMap<>();
    /**
     * Created lazily on the first completion, so readers must allow it to be null.
     */
    private ConcurrentHashMap<String, DownloadTask> finishedTasks;
    private InstallPrompter installPrompter;
    private DownloadStatusListener statusListener;
    private ConcurrentHashMap<String, TaskProgressListener> taskListeners = new ConcurrentHashMap<>();
    /**
     * Ads with install tracking enabled, keyed by package name and waiting for that package to be
     * installed. While it is non-empty, releaseIdleReceivers keeps the package receiver
     * registered.
     */
    private ConcurrentHashMap<String, AdContent> adContents;
    private BroadcastReceiver packageReceiver;
    private CallbackDispatcher callbackDispatcher;
    /**
     * Keyed by package name, not uniqueId, because install broadcasts identify a package. This is
     * why findTask has to scan its values.
     */
    private ConcurrentHashMap<String, DownloadTask> readyTasks;
    private ConcurrentHashMap<String, DownloadTask> installedTasks;
    private ConcurrentHashMap<String, DownloadTask> failedTasks;
    /**
     * A copy-on-write list, so onPackageInstalled can iterate it while add and remove run on other
     * threads.
     */
    private CopyOnWriteArrayList<IExHandlerBaseAd.DataFetchListener> dataFetchListeners;

    /**
     * Stays null until the service binds for the first time. Until then, startTaskDownload starts
     * tasks by binding with the task id in the intent rather than through this binder.
     */
    private ApkDownloadService.DownloadBinder downloadBinder;
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The cast throws if the binder is not the service's local DownloadBinder. The
                // throw is caught, and the binder field stays null.
                downloadBinder = (ApkDownloadService.DownloadBinder) service;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadBinder = null;
        }
    };

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile DownloadManager sInstance;

    /**
     * The context is used only by the call that creates the instance; later calls ignore their
     * argument. An instance created with a null context keeps its null fields for the life of the
     * process.
     */
    public static DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) sInstance = new DownloadManager(context);
            }
        }
        return sInstance;
    }

    private DownloadManager(Context context) {
        if (context == null) return;
        appContext = context.getApplicationContext();
        taskStore = new TaskStore(appContext, ContextHelper.get(context));
        installPrompter = new InstallPrompter();
        callbackDispatcher = new CallbackDispatcher(this);
        adContents = new ConcurrentHashMap<>();
        dataFetchListeners = new CopyOnWriteArrayList<>();
        // Creates the download directory up front, when AppPaths gives one, so later saves to
        // AppPaths.getApkPath paths have a parent folder.
        String dir = AppPaths.getDownloadDir();
        if (!TextUtils.isEmpty(dir)) {
            File folder = new File(dir);
            if (!folder.exists()) folder.mkdirs();
        }

        try {
            // Resume failed downloads once Wi-Fi becomes available
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context ctx, Intent i) {
                    // onReceive runs on the main thread, so the connectivity checks and the
                    // resubmission are moved to a background thread.
                    TaskExecutor.getInstance().postBackground(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                                // Without ACCESS_NETWORK_STATE it returns quietly instead of
                                // querying the network.
                                if (connectivityManager == null || !PermissionUtils.hasPermission(android.Manifest.permission.ACCESS_NETWORK_STATE, ctx))
                                    return;
                                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                // Only a change that leaves Wi-Fi connected does anything here: it
                                // calls updateByNetworkType with TYPE_WIFI, which resubmits every
                                // failed task.
                                if (PermissionUtils.isNetworkAvailable(ctx) && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                                    updateByNetworkType(ConnectivityManager.TYPE_WIFI);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(networkReceiver, filter);
        } catch (Throwable e) {
        }
    }

    /**
     * Re-prepares the task and appends it to the end of the queue. startNextTask uses this to push
     * back a task it cannot start yet. Exceptions are swallowed, so a task whose prepare throws
     * drops out of the queue.
     */
    private void retryTask(DownloadTask task) {
        try {
            task.prepare();
            enqueueTask(task);
        } catch (Throwable e) {
        }
    }

    /**
     * Starts one task. If its APK is already ready, it is marked finished and reported as
     * completed without downloading. Otherwise it is put into downloadingTasks synchronously,
     * before any background work, so the size check in a recursive startNextTask call already
     * counts it. It is also given a listener that the service can fetch with getTaskListener.
     */
    private void startTaskDownload(final DownloadTask downloadTask) {
        if (isPackageHandled(downloadTask.uniqueId)) {
            downloadTask.markFinished();
            notifyTaskCompleted(downloadTask);
            if (taskStore != null) taskStore.update(downloadTask);
            return;
        }

        if (downloadingTasks == null) return;
        final String taskId = downloadTask.uniqueId;
        // Returns early for an id that is already running, which keeps one listener and one
        // service start per task.
        if (downloadingTasks.containsKey(taskId)) return;

        downloadingTasks.put(taskId, downloadTask);
        final TaskProgressListener taskProgressListener = new TaskProgressListener() {
            @Override
            public void onProgress(DownloadTask task, long downloadedBytes, long totalBytes) {
                // Re-puts the task so the map always holds the instance the service last reported.
                if (downloadingTasks != null) downloadingTasks.put(task.uniqueId, task);
                // Shows the toast and updates the record only while bytes remain. The final tick,
                // where downloaded equals total, only notifies and persists.
                if (downloadedBytes < totalBytes) {
                    showToast("正在下载： " + task.appName);
                    DownloadRecordDb.getInstance(appContext).updateProgress(true, task, downloadedBytes, totalBytes);
                }
                notifyStatus(task);
                storeTask(OFFER_ACTION_1, task);
                persistTask(task);
                // Reports event code 1 with the total size. downloadedBytes is not passed; 0 is
                // sent in its place.
                EventReporter.reportEvent(task.requestId, task.offerId, task.placementId, 1, null, 0L, totalBytes, task.adContent);
            }

            @Override
            public void onStart(DownloadTask task, long downloadedBytes, long totalBytes) {
                // Sets start mode 1 when fewer tasks than the limit are running, otherwise 2, and
                // never overwrites a mode that is already 2. Because this task is already in the
                // map, a lone task sees size 1 < 2 and gets mode 1, while a second concurrent task
                // sees size 2 and gets mode 2.
                if (task == null) return;
                DownloadRecordDb.getInstance(appContext).updateProgress(false, task, downloadedBytes, totalBytes);
                if (taskStore != null) taskStore.markStarted(task);
                if (downloadingTasks != null) {
                    if (task.getStartMode() != 2)
                        task.setStartMode(downloadingTasks.size() < DEFAULT_CONCURRENT_LIMIT ? 1 : 2);
                }
            }

            // Removes the task from the listener and downloading maps before calling
            // startNextTask, so the freed slot counts as free. It then files the task under
            // finishedTasks and reports completion.
            @Override
            public void onComplete(DownloadTask task, long downloadedBytes) {
                if (task == null) return;
                DownloadRecordDb.getInstance(appContext).onFinished(task);
                notifyTaskCompleted(task);
                notifyStatus(task);
                storeTask(OFFER_ACTION_2, task);
                taskListeners.remove(task.uniqueId);
                downloadingTasks.remove(task.uniqueId);
                if (finishedTasks == null) {
                    finishedTasks = new ConcurrentHashMap<>();
                }
                finishedTasks.put(task.uniqueId, task);

                startNextTask();
                persistTask(task);
                EventReporter.reportEvent(task.requestId, task.offerId, task.placementId, 2, null, downloadedBytes, task.totalBytes, task.adContent);
                // The stats id and custom field are sent as null when the task carries no
                // AdContent.
                EventReporter.reportDownloadComplete(task.requestId, task.getApkName(), task.getStartTime(), task.getReportUrl(), task.getExtension(), TaskIdUtils.buildReportId(task.adContent), task.offerId, task.getSavePath(), task.packageName, task.getDownloadCount(), task.getExtraInfo(), String.valueOf(task.getNetworkType()), task.getStartMode(), task.totalBytes, task.duration, task.adContent != null ? task.adContent.getStatsId() : null, task.adContent != null ? task.adContent.getCustomField() : null);
            }


            // Marks the task failed and frees its slot. It keeps the task in failedTasks, from
            // which a Wi-Fi reconnect (retryFailedTasks) or a FAIL notification click resubmits
            // it.
            @Override
            public void onFailed(DownloadTask task, String err) {
                if (task == null) return;
                task.setStatus(4);
                showToast("下载失败： " + task.appName);
                // Records a fraction of 0 out of 100, because the real byte counts are not passed
                // to onFailed.
                DownloadRecordDb.getInstance(appContext).updateProgress(true, task, 0L, 100L);
                notifyStatus(task);
                taskListeners.remove(task.uniqueId);
                downloadingTasks.remove(task.uniqueId);
                if (failedTasks == null) {
                    failedTasks = new ConcurrentHashMap<>();
                }
                failedTasks.put(task.uniqueId, task);
                startNextTask();
                persistTask(task);
                EventReporter.reportEvent(task.requestId, task.offerId, task.placementId, 3, err, 0L, task.totalBytes, task.adContent);
            }

            // Always removes the task from downloadingTasks. Only when downloadStatus is 2 does it
            // record progress, park the task in pausedTasks and start the next one. With any other
            // status the task stays out of both maps and is only persisted.
            @Override
            public void onPause(DownloadTask task, long downloadedBytes, long totalBytes, int downloadStatus) {
                task.setStatus(2);
                notifyStatus(task);
                downloadingTasks.remove(task.uniqueId);
                if (downloadStatus == 2) {
                    DownloadRecordDb.getInstance(appContext).updateProgress(true, task, downloadedBytes, totalBytes);
                    if (pausedTasks != null) {
                        pausedTasks.put(task.uniqueId, task);
                    }
                    startNextTask();
                }
                persistTask(task);
            }
        };
        // Registered before the start is posted, so the listener exists by the time the service
        // begins reporting.
        taskListeners.put(taskId, taskProgressListener);

        // Runs prepare and then starts the task through the binder if one is bound. Otherwise it
        // binds with BIND_AUTO_CREATE and passes the task id as extra_unique_id. Failures are
        // swallowed, which leaves the task in downloadingTasks with no download running.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadTask.prepare();
                    if (downloadBinder != null) {
                        downloadBinder.start(taskId);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(appContext, ApkDownloadService.class);
                        intent.putExtra("extra_unique_id", taskId);
                        appContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Inserts under both this object's lock and the list's lock. Any queued entry with the same
     * uniqueId is removed first, so an id appears at most once. A location that is negative or
     * past the end appends. For example, with 3 queued, location 0 goes to the front, and -1 or 5
     * go to the end. Removing the duplicate first shrinks the size the bound is checked against.
     */
    public synchronized void insertTask(DownloadTask task, int location) {
        if (task == null) return;
        try {
            if (pendingQueue != null) {
                synchronized (pendingQueue) {
                    int exist = -1;
                    for (int count = 0; count < pendingQueue.size(); count++) {
                        DownloadTask queued = pendingQueue.get(count);
                        if (queued != null && queued.uniqueId.equals(task.uniqueId)) {
                            exist = count;
                            break;
                        }
                    }
                    if (exist >= 0) {
                        pendingQueue.remove(exist);
                    }
                    if (location < 0 || location > pendingQueue.size()) {
                        pendingQueue.add(task);
                    } else {
                        pendingQueue.add(location, task);
                    }
                }
                DownloadRecordDb.getInstance(appContext).onQueued(task);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Appends to the tail, since -1 always falls into insertTask's append branch.
     */
    public void enqueueTask(DownloadTask task) {
        insertTask(task, -1);
    }

    /**
     * Always removes the head of the queue, so a task it cannot start is sent to the tail and the
     * queue rotates. With all slots busy, the task goes to the tail. With one task running, the
     * next task starts only if its total size is at most that running task's size. With none
     * running, it starts the next task and recurses to fill another slot. Which running task
     * counts as first depends on ConcurrentHashMap's key order.
     */
    @Override
    public synchronized void startNextTask() {
        if (pendingQueue.size() == 0) return;
        final int allowed = getMaxConcurrentDownloads();
        final int running = downloadingTasks.size();
        DownloadTask firstRunning = null;
        if (running > 0) {
            for (String first : downloadingTasks.keySet()) {
                firstRunning = downloadingTasks.get(first);
                break;
            }
        }
        final DownloadTask next = pendingQueue.remove(0);

        if (running >= allowed) {
            retryTask(next);
            return;
        }

        if (firstRunning != null) {
            final long nextSize = next.getTotalSize();
            final long runningSize = firstRunning.getTotalSize();

            // Unknown size: read the stored task before comparing with the running one
            if (next.totalBytes == 0L) {
                this.taskStore.loadByTask(next, new TaskStore.TaskCallback() {
                    @Override
                    public void onCallback(DownloadTask storedTask) {
                        if (storedTask.totalBytes <= runningSize) {
                            startTaskDownload(storedTask);
                        } else {
                            retryTask(next);
                        }
                    }
                });
            } else if (nextSize <= runningSize) {
                startTaskDownload(next);
            } else {
                retryTask(next);
            }
        } else {
            // Recursing here fills the second slot straight away. The task just started is already
            // counted in downloadingTasks, so the recursive call compares sizes against it.
            startTaskDownload(next);
            startNextTask();
        }
    }

    /**
     * The save path doubles as the location of the APK file. An empty string for a null task makes
     * installApk and registerReadyTask skip their file work.
     */
    private String taskKey(DownloadTask task) {
        return task != null ? task.getSavePath() : "";
    }

    private void notifyStatus(DownloadTask task) {
        if (statusListener != null) {
            statusListener.onStatusChanged(task);
        }
    }

    private void notifyTaskCompleted(DownloadTask task) {
        // Listener type 1 when SdkConfig enables auto-install, otherwise 2, forwarded through
        // CallbackDispatcher.
        notifyTaskOperation(task, SdkConfig.getInstance().isAutoInstallEnabled() ? 1 : 2);
    }

    private void unregisterPackageReceiver() {
        try {
            if (packageReceiver != null) {
                appContext.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Unregisters the package receiver only when there are no ready tasks and no tracked ads left,
     * whether those maps are empty or were never created.
     */
    private void releaseIdleReceivers() {
        boolean idle = true;
        if (readyTasks != null && !readyTasks.isEmpty()) {
            idle = false;
        }
        if (idle && adContents != null && !adContents.isEmpty()) {
            idle = false;
        }
        if (idle) unregisterPackageReceiver();
    }

    /**
     * Idempotent: a second call while a receiver is registered does nothing. The package data
     * scheme is required for ACTION_PACKAGE_ADDED and REPLACED broadcasts to match the filter.
     */
    private void registerPackageReceiver() {
        try {
            if (packageReceiver != null) {
                return;
            }
            packageReceiver = new PackageChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addDataScheme("package");
            appContext.registerReceiver(packageReceiver, filter);
        } catch (Throwable e) {
        }
    }

    public void release() {
    }

    /**
     * Returns null once the task has completed or failed, because those callbacks remove its
     * listener.
     */
    public TaskProgressListener getTaskListener(String taskId) {
        return taskListeners.get(taskId);
    }

    public TaskStore getTaskStore() {
        return taskStore;
    }

    @Override
    public boolean canInstallPackages() {
        return appContext.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Launches the app if its package is already installed. Otherwise task creation waits until
     * the task store is ready. With a null taskStore nothing happens at all.
     */
    @Override
    public void scheduleDownload(final Context context, final AdRequest request, final AdContent ad, final String derivedPlacementId, final String downloadUrl, final Runnable callback, final AdTrackingInfo trackingInfo) {
        String packageName = ad.getPackageName();
        if (PackageHelper.isInstalled(context, packageName)) {
            PackageHelper.launch(context, packageName);
        } else {
            TaskStore store = this.taskStore;
            if (store != null) {
                store.runWhenReady(new Runnable() {
                    @Override
                    public void run() {
                        createTask(context, request, ad, derivedPlacementId, downloadUrl, callback, trackingInfo);
                    }
                });
            }
        }
    }

    /**
     * The caller's callback runs before the task is built. The icon is requested at 50dp converted
     * to pixels; for example, at density 3.0 the size is 150×150. Every {req_id} in the click URL
     * is replaced with the request id, or with an empty string when it is null.
     */
    private void createTask(final Context context, AdRequest request, AdContent ad, String derivedPlacementId, String preloadUrl, Runnable callback, AdTrackingInfo trackingInfo) {
        if (callback != null) {
            callback.run();
        }
        final DownloadTask task = new DownloadTask();
        task.uniqueId = TaskIdUtils.buildTaskId(ad);
        task.requestId = request.requestId;
        task.offerId = ad.getOfferId();
        task.placementId = derivedPlacementId;
        task.downloadUrl = preloadUrl;
        task.packageName = ad.getPackageName();
        task.appName = ad.getAppName();
        task.adContent = ad;
        task.adRequest = request;
        if (request.settings != null) {
            task.autoInstall = request.settings.getAutoInstall() == 1;
            task.downloadType = request.settings.getDownloadType();
            task.installPrompt = request.settings.getInstallPrompt();
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        task.icon = ImageLoader.getInstance(context).load(new ImageRequest(1, ad.getIconUrl()), size, size);
        if (ad.getClickUrl() != null) {
            String url = ad.getClickUrl();
            String requestId = request.requestId;
            if (requestId == null) requestId = "";
            task.clickUrl = url.replaceAll("\\{req_id\\}", requestId);
        }
        task.trackingInfo = trackingInfo;
        task.setSavePath(
                AppPaths.getApkPath(task.uniqueId)
        );
        task.setNetworkType(request.networkType);
        task.setSessionId(request.sessionId);
        task.setFormat(String.valueOf(request.format));
        // Clears stale installed or failed entries for this id, so findTask and getAdState reflect
        // the new attempt rather than an old result.
        if (installedTasks != null) {
            installedTasks.remove(task.uniqueId);
        }
        if (failedTasks != null) {
            failedTasks.remove(task.uniqueId);
        }

        final String taskId = task.uniqueId;
        // When the APK is already ready, stored fields such as start time, click id and
        // install-reported flag are copied from the held record. submitTask then reports
        // completion with the original timing and keeps the install report from being sent twice.
        if (isPackageHandled(taskId)) {
            // Carry the stored state over to the new task
            this.taskStore.loadById(taskId, new TaskStore.TaskCallback() {
                @Override
                public void onCallback(DownloadTask held) {
                    if (held != null) {
                        task.setSessionId(held.getSessionId());
                        task.setStartTime(held.getStartTime());
                        task.setStartMode(held.getStartMode());
                        task.setNetworkType(held.getNetworkType());
                        task.setExtraInfo(held.getExtraInfo());
                        task.setClickId(held.getClickId());
                        task.setInstallReported(held.getInstallReported());
                        task.setDownloadCount(held.getDownloadCount());
                        task.setSilent(held.isSilent());
                        task.totalBytes = held.totalBytes;
                        task.duration = held.duration;
                    }
                    submitTask(task);
                }
            });
        } else {
            submitTask(task);
        }
    }

    /**
     * Callers in this class pass a task's uniqueId rather than a package name.
     */
    @Override
    public boolean isPackageHandled(String packageName) {
        return PackageHelper.isApkReady(packageName);
    }

    @Override
    public void clearTaskStore() {
        if (taskStore != null) {
            taskStore.runWhenReady(null);
            taskStore.close();
        }
    }

    @Override
    public void openUnknownSourcesSettings() {
        // Opens this app's own unknown-sources settings page. NEW_TASK is needed because the
        // activity is started from an application context.
        Uri packageURI = Uri.parse("package:" + appContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    /**
     * Checks run in this order. A ready APK completes at once. A task already running only gets a
     * toast. A paused task with the same id is resumed at the front of the queue, unless
     * PackageHelper says it has expired; then its record is dropped. Anything else is appended,
     * and startNextTask then tries to start the head of the queue. The method holds the same lock
     * as insertTask and startNextTask, and these nested calls re-enter it.
     */
    @Override
    public synchronized void submitTask(DownloadTask task) {
        if (task == null) return;
        try {
            if (isPackageHandled(task.uniqueId)) {
                task.markFinished();
                notifyTaskCompleted(task);
                if (taskStore != null) taskStore.update(task);
                return;
            }
            if (downloadingTasks != null && downloadingTasks.containsKey(task.uniqueId)) {
                task.markDownloading();
                showToast("正在下载中： " + task.appName);
                return;
            }
            if (pausedTasks != null) {
                DownloadTask paused = pausedTasks.remove(task.uniqueId);
                if (paused != null) {
                    if (PackageHelper.isExpired(paused)) {
                        showToast("广告已失效，请刷新");
                        DownloadRecordDb.getInstance(appContext).remove(task);
                        return;
                    }
                    insertTask(paused, 0);
                    startNextTask();
                    return;
                }
            }
            enqueueTask(task);
            startNextTask();
        } catch (Throwable e) {
        }
    }

    /**
     * Reports the install start before the installer is launched. The file is shared through a
     * FileProvider whose authority is the package name plus ".sdm.fileProvider", which has to
     * match the provider in the manifest. The read-permission flag lets the installer open that
     * content URI.
     */
    @Override
    public void installApk(DownloadTask readyTask) {
        String downloadPath = taskKey(readyTask);
        if (TextUtils.isEmpty(downloadPath)) return;
        String requestId = readyTask.requestId;
        String apkName = readyTask.getApkName();
        String reportUrl = readyTask.getReportUrl();
        String extension = readyTask.getExtension();
        String reportId = TaskIdUtils.buildReportId(readyTask.adContent);
        String offerId = readyTask.offerId;
        String packageName = readyTask.packageName;
        int extensionId = readyTask.getExtensionId();

        String statsId = readyTask.adContent != null ? readyTask.adContent.getStatsId() : null;
        String customField = readyTask.adContent != null ? readyTask.adContent.getCustomField() : null;
        EventReporter.reportInstallStart(requestId, apkName, reportUrl, extension, reportId, offerId, packageName, extensionId, statsId, customField);

        File file = new File(downloadPath);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = null;
            try {
                uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".sdm.fileProvider", file);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            appContext.startActivity(intent);
            // Event code 4 is reported after startActivity returns. If the launch throws, code 10
            // is reported with the exception message instead.
            EventReporter.reportEvent(readyTask.requestId, readyTask.offerId, readyTask.placementId, 4, null, 0L, file.length(), readyTask.adContent);
        } catch (Throwable e) {
            EventReporter.reportEvent(readyTask.requestId, readyTask.offerId, readyTask.placementId, 10, e.getMessage(), 0L, file.length(), readyTask.adContent);
        }
    }

    /**
     * Stores the ready task under its package name, reading the name from the APK file when the
     * task lacks one. The storing, the optional package receiver, the install launch and the
     * persist all run later on the executor, in that order.
     */
    @Override
    public void registerReadyTask(final DownloadTask readyTask) {
        String packageName;

        if (readyTasks == null) {
            readyTasks = new ConcurrentHashMap<>();
        }
        if (TextUtils.isEmpty(readyTask.packageName)) {
            String downloadPath = taskKey(readyTask);
            if (!TextUtils.isEmpty(downloadPath)) {
                readyTask.packageName = PackageHelper.readPackageName(appContext, new File(downloadPath));
            }
        }
        packageName = readyTask.packageName;
        readyTasks.put(packageName, readyTask);
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                storeTask(OFFER_ACTION_3, readyTask);
                AdContent ad = readyTask.adContent;
                if (ad != null) {
                    AdSettings settings = ad.getSettings();
                    if (settings != null) {
                        // The package receiver is registered only for ads whose settings enable
                        // install tracking, and before installApk, so the install broadcast is not
                        // missed.
                        if (settings.getInstallTracking() == 1) {
                            registerPackageReceiver();
                        }
                    }
                }
                installApk(readyTask);
                persistTask(readyTask);
            }
        });
    }

    /**
     * Searches pending, downloading, paused, finished, ready, installed and then failed, and
     * returns the first hit. A task present in several collections therefore reports its earliest
     * stage. In the ready scan there is no break, so the last match wins.
     */
    private DownloadTask findTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) return null;
        DownloadTask result = null;
        for (int i = 0; i < pendingQueue.size(); i++) {
            DownloadTask queued = pendingQueue.get(i);
            if (queued != null && queued.uniqueId.equals(taskId)) {
                result = queued;
                break;
            }
        }
        if (result == null && downloadingTasks != null) result = downloadingTasks.get(taskId);
        if (result == null && pausedTasks != null) result = pausedTasks.get(taskId);
        if (result == null && finishedTasks != null) result = finishedTasks.get(taskId);
        if (result == null && readyTasks != null) {
            for (DownloadTask ready : readyTasks.values()) {
                if (taskId.equals(ready.uniqueId)) result = ready;
            }
        }
        if (result == null && installedTasks != null) result = installedTasks.get(taskId);
        if (result == null && failedTasks != null) result = failedTasks.get(taskId);
        return result;
    }

    /**
     * Each failed task takes the new network type and is resubmitted, then removed through the
     * iterator. ConcurrentHashMap allows that removal during iteration.
     */
    private void retryFailedTasks(int networkType) {
        if (failedTasks != null) {
            for (Iterator<Map.Entry<String, DownloadTask>> itor = failedTasks.entrySet().iterator(); itor.hasNext(); ) {
                DownloadTask task = itor.next().getValue();
                task.setNetworkType(networkType);
                submitTask(task);
                itor.remove();
            }
        }
    }

    /**
     * Runs three independent try blocks, so a failure in one still lets the others run. The first
     * handles a tracked ad registered through registerAd. The second notifies data-fetch listeners
     * whose base ad has this package. The third moves a ready task to installed.
     */
    public void onPackageInstalled(String packageName) {
        try {
            if (adContents != null && adContents.containsKey(packageName)) {
                AdContent ad = adContents.remove(packageName);
                releaseIdleReceivers();
                if (ad != null) {
                    storeTaskValue(OFFER_ACTION_5, ad.getOfferId());
                    EventReporter.reportEvent(ad.getRequestId(), ad.getOfferId(), null, 5, null, 0L, 0L, ad);
                }
            }
        } catch (Throwable e) {
        }

        try {
            if (dataFetchListeners != null && !dataFetchListeners.isEmpty()) {
                for (IExHandlerBaseAd.DataFetchListener listener : dataFetchListeners) {
                    if (listener != null) {
                        AdContent base = listener.getBaseAdContent();
                        if (base != null) {
                            if (TextUtils.equals(base.getPackageName(), packageName)) {
                                // Status 2 is sent together with the display text for
                                // DownloadState.INSTALLED.
                                listener.onStatusChanged(2, PackageHelper.getStatusText(SdkConfig.getInstance().getContext(), DownloadState.INSTALLED));
                            }
                        }

                    }
                }
            }
        } catch (Throwable e) {
        }

        try {
            if (!readyTasks.containsKey(packageName)) return;
            DownloadTask task = readyTasks.remove(packageName);
            // Called after removal, so the receiver is released once this was the last ready task
            // and no tracked ads remain.
            releaseIdleReceivers();
            if (task == null) return;
            task.markInstalled();
            notifyStatus(task);
            if (installedTasks == null) {
                installedTasks = new ConcurrentHashMap<>();
            }
            installedTasks.put(task.uniqueId, task);
            if (finishedTasks != null) {
                finishedTasks.remove(task.uniqueId);
            }

            DownloadRecordDb.getInstance(appContext).onInstalled(task);
            storeTask(OFFER_ACTION_4, task);
            EventReporter.reportEvent(task.requestId, task.offerId, task.placementId, 5, null, 0L, 0L, task.adContent);
            // The installReported flag makes reportInstalled fire at most once per task, including
            // across restarts, because createTask copies the flag from the stored record. Cost is
            // the time since start, for example 61000 − 1000 = 60000 ms, or 0 when no start time
            // was recorded.
            if (task.getInstallReported() != 1) {
                AdRequest request = task.adRequest;
                long cost = task.getStartTime() > 0L ? System.currentTimeMillis() - task.getStartTime() : 0L;
                EventReporter.reportInstalled(task.requestId, request, task.getApkName(), task.getReportUrl(), task.getExtension(), TaskIdUtils.buildReportId(task.adContent), task.offerId, task.packageName, cost, 1, 1);
                task.setInstallReported(1);
            }
            persistTask(task);
            showInstallPrompt(task, 1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ads whose settings enable install tracking are remembered, keyed by package name. This
     * is done on the executor thread, not inline.
     */
    public void registerAd(final AdContent ad) {
        if (ad == null) return;
        if (TextUtils.isEmpty(ad.getPackageName())) return;
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    AdSettings settings = ad.getSettings();
                    if (settings != null) {
                        if (settings.getInstallTracking() == 1) {
                            adContents.put(ad.getPackageName(), ad);
                            registerPackageReceiver();
                        }
                    }
                }
            }
        });
    }

    /**
     * Counts only running tasks; a task still waiting in the queue returns false.
     */
    public boolean isTaskActive(AdContent adItem) {
        String taskId = TaskIdUtils.buildTaskId(adItem);
        return downloadingTasks != null && downloadingTasks.containsKey(taskId);
    }

    @Override
    public void notifyTaskOperation(DownloadTask task, int listenerType) {
        if (callbackDispatcher != null) {
            callbackDispatcher.dispatch(task, listenerType);
        }
    }

    /**
     * Dispatches on the notification state's string form. A null state throws, and the exception
     * is caught and printed. FAIL resubmits. FINISH re-notifies completion. INSTALLED drops the
     * record and shows prompt type 2. LOADING pauses. PAUSE resumes. IDLE moves a queued task to
     * paused.
     */
    @Override
    public void onNotificationClick(String taskId, String taskOther, String state, int notificationId, boolean userAction) {
        try {
            if (state.equals(DownloadState.FAIL.toString())) {
                if (failedTasks != null) {
                    DownloadTask task = failedTasks.remove(taskId);
                    if (task != null) {
                        submitTask(task);
                    }
                }
                return;
            }
            if (state.equals(DownloadState.FINISH.toString())) {
                if (finishedTasks != null) {
                    DownloadTask task = finishedTasks.get(taskId);
                    if (task != null) {
                        DownloadRecordDb.getInstance(appContext).onFinished(task);
                        notifyTaskCompleted(task);
                    }
                }
                return;
            }
            if (state.equals(DownloadState.INSTALLED.toString())) {
                if (installedTasks != null) {
                    DownloadTask task = installedTasks.get(taskId);
                    if (task != null) {
                        DownloadRecordDb.getInstance(appContext).remove(task);
                        showInstallPrompt(task, 2);
                    }
                }
                return;
            }
            if (state.equals(DownloadState.LOADING.toString())) {
                // Loading -> pause
                DownloadTask task = null;
                if (downloadingTasks != null) {
                    task = downloadingTasks.get(taskId);
                }
                if (task != null && task.isLoading()) {
                    // Tasks with downloadType 2 ignore pause requests from notifications. The IDLE
                    // branch skips them the same way.
                    if (task.downloadType == 2) return;
                    // The report sends 1 for a user action and 2 otherwise.
                    EventReporter.reportClickEvent(task.requestId, task.offerId, task.placementId, 11, null, 0L, 0L, task.adContent, userAction ? 1 : 2, 0L);
                    // The pause goes only through a bound binder. The task leaves downloadingTasks
                    // here, and parking it in pausedTasks is left to onPause.
                    if (downloadBinder != null) {
                        downloadingTasks.remove(taskId);
                        downloadBinder.pause(task.uniqueId);
                    }
                }
                return;
            }
            if (state.equals(DownloadState.PAUSE.toString())) {
                // Pause -> loading
                DownloadTask task = pausedTasks.get(taskId);
                if (task != null) {
                    // submitTask finds the task in pausedTasks, removes it and inserts it at the
                    // front of the queue.
                    submitTask(task);
                }
                return;
            }
            if (state.equals(DownloadState.IDLE.toString())) {
                DownloadTask task = null;
                synchronized (pendingQueue) {
                    for (DownloadTask queued : pendingQueue) {
                        if (queued.uniqueId.equals(taskId)) {
                            if (queued.downloadType == 2) return;
                            task = queued;
                            break;
                        }
                    }
                }
                if (task != null) {
                    // Move the queued task into the paused set
                    task.markPaused();
                    // The task is removed from the queue and any map before it goes into
                    // pausedTasks, so it sits in only one collection. Its record is then replaced
                    // with a paused one.
                    downloadingTasks.remove(taskId);
                    pendingQueue.remove(task);
                    pausedTasks.put(task.uniqueId, task);
                    DownloadRecordDb.getInstance(appContext).remove(task);
                    if (task.totalBytes > 0L) {
                        DownloadRecordDb.getInstance(appContext).onPaused(task, task.downloadedBytes, task.totalBytes, true);
                    } else {
                        // With an unknown size, the paused record shows a fraction of 0 out of
                        // 100.
                        DownloadRecordDb.getInstance(appContext).onPaused(task, 0L, 100L, true);
                    }
                } else {
                    // No queued task matched, so the record is dropped by notification id instead.
                    DownloadRecordDb.getInstance(appContext).removeById(notificationId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * For FAIL, FINISH and INSTALLED it drops both the record and the map entry. For PAUSE it also
     * stops the task in the service when a binder is bound. The state strings are distinct, so at
     * most one branch runs.
     */
    @Override
    public void onTaskStateUpdate(String taskId, String taskOther, String state, int bg) {
        try {
            if (state.equals(DownloadState.FAIL.toString())) {
                if (failedTasks != null && failedTasks.containsKey(taskId)) {
                    DownloadTask task = failedTasks.get(taskId);
                    DownloadRecordDb.getInstance(appContext).remove(task);
                    failedTasks.remove(taskId);
                }
            }
            if (state.equals(DownloadState.FINISH.toString())) {
                if (finishedTasks != null && finishedTasks.containsKey(taskId)) {
                    DownloadTask task = finishedTasks.get(taskId);
                    DownloadRecordDb.getInstance(appContext).remove(task);
                    finishedTasks.remove(taskId);
                }
            }
            if (state.equals(DownloadState.INSTALLED.toString())) {
                if (installedTasks != null && installedTasks.containsKey(taskId)) {
                    DownloadTask task = installedTasks.get(taskId);
                    DownloadRecordDb.getInstance(appContext).remove(task);
                    installedTasks.remove(taskId);
                }
            }
            if (state.equals(DownloadState.PAUSE.toString())) {
                DownloadTask task = pausedTasks.get(taskId);
                if (task != null) {
                    if (downloadBinder != null) {
                        downloadBinder.stop(task.uniqueId);
                    }
                    pausedTasks.remove(taskId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeDataFetchListener(IExHandlerBaseAd.DataFetchListener listener) {
        if (dataFetchListeners != null && listener != null) {
            dataFetchListeners.remove(listener);
        }
    }

    /**
     * The toast is posted through TaskExecutor rather than shown inline, so callers on any thread
     * can use it. Any failure to show it is swallowed.
     */
    private void showToast(final String msg) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                } catch (Throwable e) {
                }
            }
        });
    }


    @Override
    public void addDataFetchListener(IExHandlerBaseAd.DataFetchListener listener) {
        if (dataFetchListeners != null && listener != null) {
            dataFetchListeners.add(listener);
        }
    }

    /**
     * Returns 0 when the ad's task is queued or running, 6 when paused, and 4 when finished or its
     * APK is ready. It returns 5 when the package is already installed and 1 otherwise. The queue
     * is scanned under its own lock first.
     */
    public int checkAdStatus(AdContent ad, AdRequest request) {
        String taskId = TaskIdUtils.buildTaskId(ad);
        int result = 1;
        synchronized (pendingQueue) {
            for (int i = 0; i < pendingQueue.size(); i++) {
                DownloadTask queued = pendingQueue.get(i);
                if (queued != null && queued.uniqueId.equals(taskId)) {
                    return 0;
                }
            }
        }

        if (downloadingTasks != null && downloadingTasks.containsKey(taskId)) {
            return 0;
        } else if (pausedTasks != null && pausedTasks.containsKey(taskId)) {
            return 6;
        }

        if (finishedTasks != null && finishedTasks.containsKey(taskId)) {
            result = 4;
        } else {
            if (isPackageHandled(taskId)) {
                result = 4;
            } else if (PackageHelper.isInstalled(appContext, ad.getPackageName())) {
                result = 5;
            }
        }
        return result;
    }

    @Override
    public int getMaxConcurrentDownloads() {
        return DEFAULT_CONCURRENT_LIMIT;
    }

    /**
     * On Wi-Fi it only resubmits failed tasks. Otherwise it loads resumable tasks from the store
     * and skips any already running or paused. It sets a status on each incomplete one — 3 if
     * loading, 5 if neither paused nor failed, 2 otherwise — then stamps the network type and
     * resubmits it.
     */
    @Override
    public void updateByNetworkType(final int networkType) {
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            retryFailedTasks(networkType);
        } else {
            if (taskStore != null) this.taskStore.loadResumable(new TaskStore.TaskListCallback() {
                @Override
                public void onTasks(List<DownloadTask> tasks) {
                    if (tasks == null || tasks.size() == 0) return;
                    for (int i = 0; i < tasks.size(); i++) {
                        DownloadTask task = tasks.get(i);
                        if (task != null) {
                            if (downloadingTasks != null && downloadingTasks.containsKey(task.uniqueId)) {
                                continue;
                            }
                            if (pausedTasks != null && pausedTasks.containsKey(task.uniqueId)) {
                                continue;
                            }
                            if (!task.isCompleted()) {
                                int priority;
                                if (task.isLoading()) {
                                    priority = 3;
                                } else if (!task.isPaused() && !task.isFailed()) {
                                    priority = 5;
                                } else {
                                    priority = 2;
                                }
                                task.setStatus(priority);
                            }
                            task.setNetworkType(networkType);
                            submitTask(task);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void loadTasks(TaskStore.TaskListCallback callback) {
        if (taskStore != null) {
            taskStore.loadAll(callback);
        }
    }

    /**
     * The prompter's result is ignored.
     */
    @Override
    public void showInstallPrompt(DownloadTask readyTask, int type) {
        if (installPrompter != null) {
            installPrompter.prompt(readyTask, type, new InstallCallback() {
                @Override
                public void onResult(boolean success) {
                }
            });
        }
    }

    @Override
    public void setStatusListener(DownloadStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Changes the loaded object before passing it on. With a null taskStore the callback is never
     * called.
     */
    @Override
    public void queryTask(final String taskId, final TaskStore.TaskCallback callback) {
        if (taskStore != null)
            taskStore.loadById(taskId, new TaskStore.TaskCallback() {
                @Override
                public void onCallback(DownloadTask task) {
                    // A stored "loading" task that is not actually running is shown as paused
                    if (task != null && task.isLoading() && (downloadingTasks == null || !downloadingTasks.containsKey(task.uniqueId))) {
                        task.markPaused();
                    }
                    if (callback != null) callback.onCallback(task);
                }
            });
    }

    /**
     * Returns IDLE for a null ad or for an id found in no collection.
     */
    @Override
    public DownloadState getAdState(AdContent ad) {
        if (ad != null) {
            String taskId = TaskIdUtils.buildTaskId(ad);
            DownloadTask task = findTask(taskId);
            if (task != null) return task.getState();
        }
        return DownloadState.IDLE;
    }

    /**
     * Does nothing without a task store or installed tasks. With withMsg true, it copies the
     * installed tasks on the serial executor and dispatches them with type 3. The copy is taken
     * when the runnable runs, not when this method is called. Otherwise it asks the dispatcher to
     * flush what it has pending.
     */
    public void notifyInstalledTasks(boolean withMsg) {
        if (taskStore == null || installedTasks == null || installedTasks.size() <= 0)
            return;
        if (withMsg) {
            TaskExecutor.getInstance().postSerial(new Runnable() {
                @Override
                public void run() {
                    if (installedTasks == null) return;
                    List<DownloadTask> tasks = new ArrayList<>();
                    for (String taskId : installedTasks.keySet()) {
                        tasks.add(installedTasks.get(taskId));
                    }
                    if (callbackDispatcher != null)
                        callbackDispatcher.dispatchAll(tasks, 3);
                }
            });
        } else {
            if (callbackDispatcher != null) callbackDispatcher.dispatchPending();
        }
    }

    /**
     * Like the two helpers below, this does nothing when taskStore is null, which happens only
     * when the instance was built with a null context.
     */
    private void storeTask(String actionName, DownloadTask entry) {
        if (taskStore != null)
            taskStore.saveAction(actionName, entry);
    }

    private void storeTaskValue(String actionName, String offerId) {
        if (taskStore != null)
            taskStore.saveOfferAction(actionName, offerId);
    }

    private void persistTask(DownloadTask task) {
        if (taskStore != null)
            taskStore.save(task);
    }
}
