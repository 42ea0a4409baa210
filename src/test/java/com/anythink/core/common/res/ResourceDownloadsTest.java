/*
 * Runs resource and video downloads against a local FileServer and checks the files they leave
 * under the resource manager's save paths. A plain resource download writes the whole body over
 * any older file and reports loaded or an HTTP error to its listener. A video task resumes from
 * the bytes already on disk, reports progress to the tracker, and stops according to its
 * ready-rate mode, its listeners and the file size. Tests poll with FileServer.await and read the
 * task's private state field by reflection, waiting for 0, the value a task returns to when it
 * stops or fails.
 */
package com.anythink.core.common.res;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.anythink.core.common.res.cache.ReadyRate;
import com.anythink.core.common.res.cache.VideoDownloadManager;
import com.anythink.core.common.res.cache.VideoDownloadTask;
import com.anythink.core.common.res.download.ResourceDownloadTask;
import com.anythink.core.common.sdk.SdkManager;
import com.anythink.core.common.tracker.TrackerManager;
import com.anythink.core.common.utils.HashUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import support.FileServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadsTest {
    /**
     * One million bytes, large enough that the rate and listener rules stop a download before the
     * file completes; 30% of it is 300000.
     */
    private static final int LARGE = 1_000_000;
    private FileServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new FileServer();
        context = RuntimeEnvironment.getApplication();
        // Video and resource tasks below are built without a context, so the SDK-wide context is
        // set before any of them runs.
        SdkManager.getInstance().setContext(context);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private File videoFile(String url) {
        // Save type 4 plus the URL's hash gives the file a video task writes; the icon test builds
        // its path the same way with type 1.
        return new File(ResourceManager.getInstance(context).getSavePath(4, HashUtil.hash(url)));
    }

    private static int state(VideoDownloadTask task) throws Exception {
        // The state field is private, so it is read by reflection and cast to int.
        Field state = VideoDownloadTask.class.getDeclaredField("state");
        state.setAccessible(true);
        return (int) state.get(task);
    }

    /**
     * shouldRemove answers the given flag; true lets the unwatched-download case drop the listener
     * and end the download early.
     */
    private static VideoDownloadTask.Listener listener(boolean remove) {
        return new VideoDownloadTask.Listener() {
            @Override
            public boolean shouldRemove() {
                return remove;
            }

            @Override
            public void onProgress() {
            }

            @Override
            public void onReady() {
            }
        };
    }

    @Test
    public void aResourceIsSavedUnderTheHashOfItsUrlReplacingAnOlderFile() throws Exception {
        String url = server.put("/icon.png", 3000);
        ResourceInfo info = new ResourceInfo(1, url);
        // The target is pre-filled with 5000 bytes, more than the 3000 served, so the exact byte
        // comparison below fails if the old file is only partly overwritten instead of replaced.
        File target = new File(ResourceManager.getInstance(context).getSavePath(1, HashUtil.hash(url)));
        target.getParentFile().mkdirs();
        try (FileOutputStream old = new FileOutputStream(target)) {
            old.write(new byte[5000]);
        }
        List<String> heard = new ArrayList<>();
        ResourceDownloadTask.Listener listener = new ResourceDownloadTask.Listener() {
            @Override
            public void onError(ResourceInfo resourceInfo, String message) {
                heard.add("error " + message);
            }

            @Override
            public void onLoaded(ResourceInfo resourceInfo) {
                // Records whether the callback received the very ResourceInfo instance the task
                // was built with.
                heard.add("loaded " + (resourceInfo == info));
            }
        };
        ResourceDownloadTask task = new ResourceDownloadTask(info);
        task.setListener(listener);
        task.startDownload();
        FileServer.await(() -> !heard.isEmpty());
        assertEquals("[loaded true]", heard.toString());
        assertArrayEquals(server.get("/icon.png"), Files.readAllBytes(target.toPath()));

        ResourceDownloadTask missing = new ResourceDownloadTask(new ResourceInfo(1, server.url("/missing.png")));
        missing.setListener(listener);
        missing.startDownload();
        FileServer.await(() -> heard.size() == 2);
        // A 404 reaches onError with the message "http status 404", and no file is expected.
        assertEquals("error http status 404", heard.get(1));
    }

    @Test
    public void aVideoResumesFromTheBytesOnDiskAndAFinishedOneIsReportedAgain() throws Exception {
        String url = server.put("/video.mp4", 200_000);
        File file = videoFile(url);
        file.getParentFile().mkdirs();
        try (FileOutputStream part = new FileOutputStream(file)) {
            // The first 50000 bytes on disk are a true prefix of the body, so fetching only the
            // remaining 150000 must still give a byte-exact file.
            part.write(Arrays.copyOf(server.get("/video.mp4"), 50_000));
        }
        VideoDownloadTask task = new VideoDownloadTask(url);
        task.resume();
        FileServer.await(() -> file.length() == 200_000);
        FileServer.await(() -> TrackerManager.getInstance().getReports().contains(
                "progress " + url + " " + file.getPath() + " 200000 200000 100 true"));
        assertArrayEquals(server.get("/video.mp4"), Files.readAllBytes(file.toPath()));

        int requests = server.requests.get();
        int reports = TrackerManager.getInstance().getReports().size();
        // Pausing and resuming a finished task sends no new request but appends another report
        // identical to the completion report.
        task.pause();
        task.resume();
        assertEquals(requests, server.requests.get());
        List<String> all = TrackerManager.getInstance().getReports();
        assertTrue(all.size() > reports);
        assertEquals("progress " + url + " " + file.getPath() + " 200000 200000 100 true", all.get(all.size() - 1));
    }

    @Test
    public void theStopRulesApplyInTheirOrder() throws Exception {
        String stopAtRate = server.put("/rate.mp4", LARGE);
        VideoDownloadTask rate = VideoDownloadManager.getInstance().getOrCreateTask(stopAtRate);
        ReadyRate ready = new ReadyRate();
        // Mode 2 with rate 30 stops the download once at least 30% is on disk: the file must hold
        // from 300000 up to, but not including, 310000 of the 1000000 bytes.
        ready.mode = 2;
        ready.rate = 30;
        rate.mergeReadyRate(ready);
        rate.addListener(listener(false));
        rate.startIfReady();
        FileServer.await(() -> videoFile(stopAtRate).exists() && stateIs(rate, 0));
        assertTrue(videoFile(stopAtRate).length() >= LARGE * 30L / 100);
        assertTrue(videoFile(stopAtRate).length() < LARGE * 31L / 100);

        String runOn = server.put("/mode1.mp4", LARGE);
        VideoDownloadTask mode1 = new VideoDownloadTask(runOn);
        // Mode 1 is set directly on the task and runs the download to the full 1000000 bytes.
        mode1.readyRate.mode = 1;
        mode1.startIfReady();
        FileServer.await(() -> videoFile(runOn).length() == LARGE);

        String nobody = server.put("/nobody.mp4", LARGE);
        VideoDownloadTask unwatched = new VideoDownloadTask(nobody);
        // The listener goes straight into the list, without addListener; once it asks to be
        // removed the list is empty and the download ends short of the full size.
        unwatched.listeners.add(listener(true));
        unwatched.startIfReady();
        FileServer.await(() -> videoFile(nobody).exists() && stateIs(unwatched, 0));
        assertTrue(unwatched.listeners.isEmpty());
        assertTrue(videoFile(nobody).length() < LARGE);

        // A 100000-byte file with default ready-rate settings and no listeners downloads
        // completely.
        String small = server.put("/small.mp4", 100_000);
        VideoDownloadTask smallTask = new VideoDownloadTask(small);
        smallTask.startIfReady();
        FileServer.await(() -> videoFile(small).length() == 100_000);
    }

    @Test
    public void aResumeWhileThePausedLoopStillWritesStartsNoSecondDownload() throws Exception {
        String url = server.put("/paused.mp4", LARGE);
        CountDownLatch writing = new CountDownLatch(1);
        CountDownLatch paused = new CountDownLatch(1);
        VideoDownloadTask task = new VideoDownloadTask(url);
        task.addListener(new VideoDownloadTask.Listener() {
            @Override
            public boolean shouldRemove() {
                // shouldRemove is reached while the first loop is writing; blocking it here holds
                // that loop mid-download, so pause and resume happen while it is still alive.
                writing.countDown();
                try {
                    paused.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return false;
            }

            @Override
            public void onProgress() {
            }

            @Override
            public void onReady() {
            }
        });
        task.startIfReady();
        assertTrue(writing.await(10, TimeUnit.SECONDS));
        // Pause and then resume while the first loop is held; once it is released, that one loop
        // must finish, so the server sees exactly one request and the file is byte-exact.
        task.pause();
        task.resume();
        paused.countDown();
        FileServer.await(() -> videoFile(url).length() >= LARGE && stateIs(task, 0));
        assertEquals(1, server.requests.get());
        assertArrayEquals(server.get("/paused.mp4"), Files.readAllBytes(videoFile(url).toPath()));
    }

    @Test
    public void aPartDeletedBetweenTwoRunsIsFetchedFromItsStart() throws Exception {
        String url = server.put("/deleted.mp4", LARGE);
        VideoDownloadTask task = new VideoDownloadTask(url);
        task.readyRate.mode = 2;
        task.readyRate.rate = 30;
        task.addListener(listener(false));
        task.startIfReady();
        FileServer.await(() -> videoFile(url).exists() && stateIs(task, 0));
        // Deleting the 30% part between runs means the second run, now mode 1, must fetch from
        // byte 0; the full-body comparison fails if it continues from the old offset.
        assertTrue(videoFile(url).delete());
        task.readyRate.mode = 1;
        task.startIfReady();
        FileServer.await(() -> stateIs(task, 0));
        assertArrayEquals(server.get("/deleted.mp4"), Files.readAllBytes(videoFile(url).toPath()));
    }

    private static boolean stateIs(VideoDownloadTask task, int expected) {
        try {
            return state(task) == expected;
        } catch (Exception e) {
            // Wraps the reflection's checked exceptions so this helper can be called inside the
            // FileServer.await lambdas.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void anErrorReturnsTheTaskToIdleAndDropsItsListeners() throws Exception {
        // Nothing is put at /gone.mp4, so this task's request fails.
        VideoDownloadTask task = new VideoDownloadTask(server.url("/gone.mp4"));
        task.listeners.add(listener(false));
        task.resume();
        // On error the task empties its listener list and its state returns to 0.
        FileServer.await(task.listeners::isEmpty);
        assertEquals(0, state(task));
    }

    @Test
    public void theManagerKeepsOneTaskPerUrlUntilRemoved() {
        VideoDownloadManager manager = VideoDownloadManager.getInstance();
        VideoDownloadTask first = manager.getOrCreateTask("http://127.0.0.1/a.mp4");
        // The same URL yields the same task until removeTask, after which a new task is created.
        assertSame(first, manager.getOrCreateTask("http://127.0.0.1/a.mp4"));
        manager.removeTask("http://127.0.0.1/a.mp4");
        assertNotSame(first, manager.getOrCreateTask("http://127.0.0.1/a.mp4"));
    }
}
