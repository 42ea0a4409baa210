/*
 * Tests the APK download manager under Robolectric, with a local FileServer serving the APK
 * bodies. Each test starts from a newly built manager singleton with auto-install off and a status
 * listener that records each state change it hears. Ads are scheduled or tasks submitted directly;
 * the manager launches an app that is already installed, starts some downloads and holds others
 * back, and moves tasks through LOADING, PAUSE, FAIL, FINISH and INSTALLED on listener events,
 * notification clicks, network updates and package broadcasts. Results are read from the tasks,
 * checkAdStatus codes, the task store, the record and report logs, toasts and started intents.
 */
package com.belrenor.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.belrenor.config.SdkConfig;
import com.belrenor.core.CallbackDispatcher;
import com.belrenor.core.DownloadTask;
import com.belrenor.core.TaskStore;
import com.belrenor.core.listener.TaskProgressListener;
import com.belrenor.core.state.DownloadState;
import com.belrenor.helper.AppPaths;
import com.belrenor.model.AdContent;
import com.belrenor.model.AdSettings;
import com.belrenor.record.DownloadRecordDb;
import com.belrenor.report.EventReporter;
import com.belrenor.request.AdRequest;
import com.belrenor.utils.TaskIdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import support.FileServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private FileServer server;
    private Application app;
    private DownloadManager manager;
    private final List<String> statuses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new FileServer();
        app = RuntimeEnvironment.getApplication();
        SdkConfig.getInstance().setContext(app);
        // Auto-install is off in every test; the install intent checked later follows the explicit
        // registerReadyTask call.
        SdkConfig.getInstance().setAutoInstallEnabled(false);
        // a new process: a new manager; the download service is bound as Android binds it
        // (robolectric.bindRealServices in the pom): one onBind for all its intents
        Field instance = DownloadManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        manager = DownloadManager.getInstance(app);
        // Each state change is appended as "uniqueId STATE", the form the progress test searches
        // for.
        manager.setStatusListener(task -> statuses.add(task.uniqueId + " " + task.getState()));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Each ad gets its own AdSettings, so changing one ad's settings leaves the others alone.
     */
    private AdContent ad(String offerId, String packageName) {
        AdContent ad = new AdContent();
        ad.offerId = offerId;
        ad.packageName = packageName;
        ad.appName = "Game " + offerId;
        ad.settings = new AdSettings();
        return ad;
    }

    /**
     * These values come back on the scheduled task: req-9 replaces the {req_id} placeholder in the
     * click URL, s-1 and format 3 (read back as the string "3") are kept, and the task's
     * installPrompt ends up as 2.
     */
    private AdRequest request() {
        AdRequest request = new AdRequest();
        request.requestId = "req-9";
        request.sessionId = "s-1";
        request.networkType = ConnectivityManager.TYPE_WIFI;
        request.format = 3;
        request.settings = new AdSettings();
        request.settings.downloadType = 1;
        request.settings.installPrompt = 2;
        return request;
    }

    /** A task for the ad of offer id and package pkg.id. */
    private DownloadTask task(String id, long totalBytes) {
        DownloadTask task = new DownloadTask();
        task.adContent = ad(id, "pkg." + id);
        // The id is built from the ad content the same way the scheduling test finds its task with
        // buildTaskId(ad), so lookups by ad reach this task.
        task.uniqueId = TaskIdUtils.buildTaskId(task.adContent);
        task.offerId = id;
        task.appName = id;
        task.packageName = "pkg." + id;
        task.totalBytes = totalBytes;
        // Tests that expect this download to finish put a body at /id.apk on the server first.
        task.downloadUrl = server.url("/" + id + ".apk");
        // An existing file at this APK path makes submitTask mark the task FINISH at once, as the
        // ready task shows.
        task.setSavePath(AppPaths.getApkPath(task.uniqueId));
        return task;
    }

    private static void idle() {
        // Runs work posted to the main thread, such as toasts and callbacks, before the test
        // checks them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void scheduleDownloadLaunchesAnInstalledAppOrDownloadsTheAd() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.game.installed";
        // An installed package with a launcher activity: scheduling its ad opens that app instead
        // of downloading.
        shadowOf(app.getPackageManager()).installPackage(installed);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.game.installed");
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.game.installed";
        resolve.activityInfo.name = "com.game.installed.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
        manager.scheduleDownload(app, request(), ad("o0", "com.game.installed"), "p0", server.url("/x.apk"), null, null);
        assertEquals("com.game.installed", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        String url = server.put("/game.apk", 300_000);
        AdContent ad = ad("o1", "com.game.one");
        ad.clickUrl = "https://track.example/click?r={req_id}";
        List<String> ran = new ArrayList<>();
        manager.scheduleDownload(app, request(), ad, "p1", url, () -> ran.add("callback"), null);
        // a second ad in the same moment, before the service has connected
        AdContent second = ad("o2", "com.game.two");
        // Both ads are scheduled before idle() lets the service connect; the second one finishing
        // below shows that requests made before the connection still run.
        manager.scheduleDownload(app, request(), second, "p2", server.put("/two.apk", 1000), null, null);
        String id = TaskIdUtils.buildTaskId(ad);
        DownloadTask task = manager.getDownloadingTasks().get(id);
        // The callback has already run inside scheduleDownload, before idle() and before any
        // download ends.
        assertEquals(List.of("callback"), ran);
        assertEquals("https://track.example/click?r=req-9", task.clickUrl);
        assertEquals("req-9", task.requestId);
        assertEquals("p1", task.placementId);
        assertEquals(AppPaths.getApkPath(id), task.getSavePath());
        assertEquals("s-1", task.getSessionId());
        assertEquals("3", task.getFormat());
        assertEquals(2, task.installPrompt);
        idle();
        FileServer.await(() -> new File(task.getSavePath()).length() == 300_000);
        // A finished task leaves the downloading map.
        FileServer.await(() -> !manager.getDownloadingTasks().containsKey(id));
        assertArrayEquals(server.get("/game.apk"), Files.readAllBytes(new File(task.getSavePath()).toPath()));
        FileServer.await(() -> !manager.getDownloadingTasks().containsKey(TaskIdUtils.buildTaskId(second)));
        assertEquals(DownloadState.FINISH, manager.getAdState(second));
        assertEquals(1000, new File(AppPaths.getApkPath(TaskIdUtils.buildTaskId(second))).length());
        // A complete APK gives checkAdStatus 4 and getAdState FINISH.
        assertEquals(4, manager.checkAdStatus(ad, request()));
        assertEquals(DownloadState.FINISH, manager.getAdState(ad));
        // The completion report names the offer, the package and the byte count, 300000.
        assertTrue(EventReporter.getReports().contains("download_complete o1 com.game.one 300000"));

        // the same ad again: its APK is ready, the stored task's state carries over
        task.setDownloadCount(5);
        manager.getTaskStore().save(task);
        manager.scheduleDownload(app, request(), ad, "p1", url, null, null);
        List<DownloadTask> stored = new ArrayList<>();
        manager.queryTask(id, stored::add);
        assertEquals(5, stored.get(0).getDownloadCount());
        assertEquals(DownloadState.FINISH, stored.get(0).getState());
    }

    @Test
    public void submitTaskFinishesQueuesResumesAndLimitsRunningDownloads() throws Exception {
        DownloadTask ready = task("ready", 10);
        new File(ready.getSavePath()).getParentFile().mkdirs();
        // An empty file at the save path is enough for FINISH here, even though totalBytes is 10.
        new FileOutputStream(ready.getSavePath()).close();
        manager.submitTask(ready);
        assertEquals(DownloadState.FINISH, ready.getState());

        DownloadTask running = task("running", 1000);
        // A task already in the downloading map is not started twice: submitting it shows the
        // downloading toast naming it and leaves it LOADING.
        manager.getDownloadingTasks().put(running.uniqueId, running);
        manager.submitTask(running);
        idle();
        assertTrue(ShadowToast.showedToast("正在下载中： running"));
        assertEquals(DownloadState.LOADING, running.getState());

        DownloadTask smaller = task("smaller", 500);
        server.put("/smaller.apk", 500);
        // smaller appears in the downloading map as soon as it is submitted.
        manager.submitTask(smaller);
        assertTrue(manager.getDownloadingTasks().containsKey(smaller.uniqueId));

        DownloadTask third = task("third", 1);
        server.put("/third.apk", 1);
        // third stays out of the downloading map while running and smaller are in it, and
        // checkAdStatus answers 0 for it.
        manager.submitTask(third);
        assertFalse(manager.getDownloadingTasks().containsKey(third.uniqueId));
        assertEquals(0, manager.checkAdStatus(third.adContent, request()));
        FileServer.await(() -> {
            // idle() runs inside the poll so completion callbacks posted to the main thread are
            // delivered and smaller can leave the map.
            idle();
            return !manager.getDownloadingTasks().containsKey(smaller.uniqueId);
        });

        DownloadTask larger = task("larger", 5000);
        // larger, too, is kept out of the downloading map and answers status 0.
        manager.submitTask(larger);
        assertFalse(manager.getDownloadingTasks().containsKey(larger.uniqueId));
        assertEquals(0, manager.checkAdStatus(larger.adContent, request()));

        DownloadTask old = task("old", 10);
        // A start time two days back (2 * 24 * 3600 * 1000 = 172800000 ms) makes the paused task
        // count as expired on submit.
        old.setStartTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        Field paused = DownloadManager.class.getDeclaredField("pausedTasks");
        paused.setAccessible(true);
        ((java.util.Map<String, DownloadTask>) paused.get(manager)).put(old.uniqueId, old);
        manager.submitTask(old);
        idle();
        // The expired task shows the expired-ad toast and leaves a "removed" record for its id.
        assertTrue(ShadowToast.showedToast("广告已失效，请刷新"));
        assertTrue(DownloadRecordDb.getInstance(app).getRecords().contains("removed " + old.uniqueId));
    }

    @Test
    public void progressEventsMoveTheTaskAndStartTheNext() throws Exception {
        server.put("/first.apk", 100);
        DownloadTask first = task("first", 100);
        manager.submitTask(first);
        // The listener got for first also handles the other tasks passed to it; failing below is
        // reported through it.
        TaskProgressListener listener = manager.getTaskListener(first.uniqueId);
        DownloadTask next = task("next", 100);
        // next is only queued here; first's pause below moves it into the downloading map.
        manager.enqueueTask(next);
        server.put("/next.apk", 100);

        listener.onStart(first, 0, 100);
        // onStart from offset 0 sets start mode 1.
        assertEquals(1, first.getStartMode());
        listener.onProgress(first, 40, 100);
        // Each progress event is recorded as "progress id done/total", here 40/100.
        assertTrue(DownloadRecordDb.getInstance(app).getRecords().contains("progress " + first.uniqueId + " 40/100"));
        // Pausing first at 40 of 100 with reason 2 sets PAUSE, makes checkAdStatus answer 6, and
        // lets next into the downloading map.
        listener.onPause(first, 40, 100, 2);
        assertEquals(DownloadState.PAUSE, first.getState());
        assertEquals(6, manager.checkAdStatus(adFor(first), request()));
        assertTrue(manager.getDownloadingTasks().containsKey(next.uniqueId));

        DownloadTask failing = task("failing", 10);
        manager.getDownloadingTasks().put(failing.uniqueId, failing);
        // The failure message "disk full" is carried into the event 3 report.
        listener.onFailed(failing, "disk full");
        assertEquals(DownloadState.FAIL, failing.getState());
        assertTrue(EventReporter.getReports().contains("event 3 failing disk full"));
        first.markFinished();
        listener.onComplete(first, 100);
        // The status listener heard first's PAUSE and FINISH and failing's FAIL, and the store
        // logs action 2 for first.
        assertTrue(statuses.contains(first.uniqueId + " FINISH"));
        assertTrue(statuses.contains(first.uniqueId + " PAUSE"));
        assertTrue(statuses.contains(failing.uniqueId + " FAIL"));
        assertTrue(manager.getTaskStore().getActions().contains("at_offer_action_2 " + first.uniqueId));
    }

    private static AdContent adFor(DownloadTask task) {
        return task.adContent;
    }

    @Test
    public void aReadyTaskIsInstalledAndItsPackageMarkedInstalledOnce() throws Exception {
        DownloadTask ready = task("ready2", 10);
        ready.adContent.settings.installTracking = 1;
        new File(ready.getSavePath()).getParentFile().mkdirs();
        new FileOutputStream(ready.getSavePath()).close();
        ready.markFinished();
        // A finished task with its APK on disk starts an ACTION_VIEW install intent for the APK's
        // content URI with the package-archive MIME type.
        manager.registerReadyTask(ready);
        idle();
        assertEquals(DownloadState.FINISH, manager.getAdState(ready.adContent));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://com.dortemex.chronicle.sdm.fileProvider/apk/" + ready.uniqueId + ".apk"), install.getData());

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:pkg.ready2"));
        // The same PACKAGE_ADDED broadcast arrives twice: the task becomes INSTALLED and shows the
        // install toast, but the installed report is written only once.
        new PackageChangeReceiver().onReceive(app, added);
        new PackageChangeReceiver().onReceive(app, added);
        idle();
        assertEquals(DownloadState.INSTALLED, ready.getState());
        assertEquals(1, EventReporter.getReports().stream().filter(r -> r.equals("installed ready2 pkg.ready2")).count());
        assertTrue(ShadowToast.showedToast("安装完成：ready2"));

        // notifyInstalledTasks(true) dispatches code 3 for the installed task; the private
        // callbackDispatcher is read by reflection to see it.
        manager.notifyInstalledTasks(true);
        Field dispatcher = DownloadManager.class.getDeclaredField("callbackDispatcher");
        dispatcher.setAccessible(true);
        CallbackDispatcher callbacks = (CallbackDispatcher) dispatcher.get(manager);
        FileServer.await(() -> callbacks.getDispatched().contains("3 " + ready.uniqueId));
    }

    @Test
    public void notificationClicksAndStateUpdatesActForEachState() throws Exception {
        DownloadTask holder = task("holder", 1);
        manager.submitTask(holder);
        TaskProgressListener listener = manager.getTaskListener(holder.uniqueId);
        DownloadTask failed = task("f1", 10);
        server.put("/f1.apk", 10);
        manager.getDownloadingTasks().put(failed.uniqueId, failed);
        // holder's listener reports f1 as failed, which sets FAIL.
        listener.onFailed(failed, "x");
        assertEquals(DownloadState.FAIL, failed.getState());
        // Clicking the notification of the FAIL task (notification id 1) moves it to status 0.
        manager.onNotificationClick(failed.uniqueId, null, DownloadState.FAIL.toString(), 1, true);
        assertEquals(0, manager.checkAdStatus(failed.adContent, request()));

        idle();
        DownloadTask loading = task("l1", 10);
        loading.markDownloading();
        manager.getDownloadingTasks().put(loading.uniqueId, loading);
        // Clicking a LOADING task removes it from the downloading map and reports "click 11 l1 1".
        manager.onNotificationClick(loading.uniqueId, null, DownloadState.LOADING.toString(), 2, true);
        assertFalse(manager.getDownloadingTasks().containsKey(loading.uniqueId));
        assertTrue(EventReporter.getReports().contains("click 11 l1 1"));

        DownloadTask queued = task("q1", 10);
        manager.getDownloadingTasks().put("a", task("a", 1));
        manager.getDownloadingTasks().put("b", task("b", 1));
        manager.submitTask(queued);
        // With a and b in the downloading map, queued is submitted and its IDLE notification
        // clicked, which pauses it: state PAUSE, status 6.
        manager.onNotificationClick(queued.uniqueId, null, DownloadState.IDLE.toString(), 3, true);
        assertEquals(DownloadState.PAUSE, queued.getState());
        assertEquals(6, manager.checkAdStatus(adFor(queued), request()));
        // A PAUSE state update then brings its status to 1.
        manager.onTaskStateUpdate(queued.uniqueId, null, DownloadState.PAUSE.toString(), 0);
        assertEquals(1, manager.checkAdStatus(adFor(queued), request()));
        // A click for the unknown id zz with notification id 7 leaves the record "removed #7".
        manager.onNotificationClick("zz", null, DownloadState.IDLE.toString(), 7, true);
        assertTrue(DownloadRecordDb.getInstance(app).getRecords().contains("removed #7"));
    }

    @Test
    public void statusStatesAndStoredTasks() throws Exception {
        AdContent unknown = ad("o9", "pkg.none");
        // An ad with no task answers 1 and IDLE; once its package is installed the answer becomes
        // 5.
        assertEquals(1, manager.checkAdStatus(unknown, request()));
        assertEquals(DownloadState.IDLE, manager.getAdState(unknown));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "pkg.none";
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertEquals(5, manager.checkAdStatus(unknown, request()));

        DownloadTask stored = task("s1", 10);
        stored.markDownloading();
        manager.getTaskStore().save(stored);
        List<DownloadTask> answered = new ArrayList<>();
        manager.queryTask(stored.uniqueId, answered::add);
        // A task saved while downloading is read back from the store as PAUSE.
        assertEquals(DownloadState.PAUSE, answered.get(0).getState());
        manager.loadTasks(tasks -> answered.addAll(tasks));
        // loadTasks hands back the very instance that was saved, not a copy.
        assertSame(stored, answered.get(1));

        DownloadTask holder = task("h2", 1);
        manager.submitTask(holder);
        DownloadTask failed = task("f2", 10);
        manager.getDownloadingTasks().put(failed.uniqueId, failed);
        manager.getTaskListener(holder.uniqueId).onFailed(failed, "offline");
        // After a Wi-Fi update the failed task answers status 0.
        manager.updateByNetworkType(ConnectivityManager.TYPE_WIFI);
        assertEquals(0, manager.checkAdStatus(failed.adContent, request()));

        server.put("/s1.apk", 10);
        // A mobile update sets stored's network type to TYPE_MOBILE and leaves it at status 0;
        // /s1.apk is put on the server first so its download can run.
        manager.updateByNetworkType(ConnectivityManager.TYPE_MOBILE);
        assertEquals(ConnectivityManager.TYPE_MOBILE, stored.getNetworkType());
        assertEquals(0, manager.checkAdStatus(stored.adContent, request()));
    }
}
