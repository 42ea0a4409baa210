/*
 * Tests DownloadTask and DownloadManager against a local FileServer under Robolectric. They check
 * that downloads land byte for byte in the cache file, that progress limits and listeners decide
 * when a run stops, and that the recorder and listeners hear the outcome. Each test puts a body on
 * the server and gets the task for its URL from the manager. It then adds listeners that write
 * into the shared heard and spans lists, starts or resumes the task, and polls with
 * FileServer.await until the file or the task state settles. Each test gets a new server, closed
 * afterwards, and setUp hands the Robolectric application to SdkConfig first.
 */
package com.belrenor.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belrenor.cache.CacheDirectory;
import com.belrenor.config.SdkConfig;
import com.belrenor.record.DownloadRecorder;
import com.belrenor.util.NameUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import support.FileServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    /**
     * One million bytes per served file, so the 30 percent cap used below falls between 300000 and
     * 310000 bytes.
     */
    private static final int LARGE = 1_000_000;
    private FileServer server;
    /**
     * Listener messages in arrival order; tests compare the list whole, so each listener call adds
     * exactly one entry.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * endTime minus startTime from each completion report, checked later to be non-negative.
     */
    private final List<Long> spans = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps request counts, such as the single request asserted after a
        // cancel and restart, from carrying over between tests.
        server = new FileServer();
        SdkConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Path where the tests expect the download to be written: the CacheDirectory path for type 4
     * and the file name NameUtils derives from the URL.
     */
    private static File file(String url) {
        return new File(CacheDirectory.getInstance().getFilePath(4, NameUtils.toFileName(url)));
    }

    /**
     * onTick answers true, asking for removal, only when removeAt is set and percent has reached
     * atPercent; for example ticking(true, 10) stays at 9 percent and asks off at 10, while
     * ticking(false, 0) never asks.
     */
    private DownloadTask.TaskListener ticking(boolean removeAt, int atPercent) {
        return new DownloadTask.TaskListener() {
            @Override
            public boolean onTick(int percent, long downloadedBytes, long totalBytes) {
                return removeAt && percent >= atPercent;
            }

            @Override
            public void onError(String code, String message) {
                // Stored as "error <code> <message>" so the error test can count one entry per
                // listener.
                heard.add("error " + code + " " + message);
            }

            @Override
            public void onStats(DownloadTask.ProgressInfo info) {
            }
        };
    }

    /**
     * The first onProgress overload is read as the completion report and the one carrying a code
     * as the failure report.
     */
    private DownloadTask.DownloadListener downloadListener() {
        return new DownloadTask.DownloadListener() {
            @Override
            public void onProgress(long length, long startTime, long currentTime, long currentBytes, long endTime) {
                heard.add("complete " + length);
                spans.add(endTime - startTime);
            }

            @Override
            public void onProgress(String code, String errorMessage, long length, long startTime, long currentBytes, long endTime) {
                heard.add("failed " + code);
            }
        };
    }

    @Test
    public void aStartedDownloadRunsToTheEndAndIsRecorded() throws Exception {
        String url = server.put("/forced.mp4", LARGE);
        DownloadTask task = DownloadManager.getInstance().getOrCreate(url);
        // getOrCreate returns the same task while the URL is registered; after remove a new task
        // is built, as the end of this test checks.
        assertSame(task, DownloadManager.getInstance().getOrCreate(url));
        task.setListener(downloadListener());
        DownloadManager.getInstance().start(url);
        // The download runs off the test thread, so await polls until the completion entry
        // appears.
        FileServer.await(() -> heard.contains("complete " + LARGE));
        assertTrue("the completion report ends before it starts", spans.get(0) >= 0);
        // The cache file must equal the served bytes exactly, not only in length.
        assertArrayEquals(server.get("/forced.mp4"), Files.readAllBytes(file(url).toPath()));
        // The expected record holds the URL, the path, downloaded and total bytes, percent 100 and
        // true for a finished download.
        assertTrue(DownloadRecorder.getInstance().getRecords().contains(
                "update " + url + " " + file(url).getPath() + " " + LARGE + " " + LARGE + " 100 true"));
        // Once the run has finished, the task's state reads 0.
        assertEquals(0, task.getState());

        DownloadManager.getInstance().remove(url);
        assertNotSame(task, DownloadManager.getInstance().getOrCreate(url));
    }

    @Test
    public void resumeStopsAtThePercentAndLimitsOnlyGrow() throws Exception {
        String url = server.put("/capped.mp4", LARGE);
        DownloadTask task = DownloadManager.getInstance().getOrCreate(url);
        // Percent 30 with mode 2 caps the run at 30 percent; the later call with 20 must not lower
        // the cap, so percent stays 30.
        task.updateProgress(new DownloadProgress(30, 2, 0));
        task.updateProgress(new DownloadProgress(20, 2, 0));
        assertEquals(30, task.progress.percent);
        task.addListener(ticking(false, 0));
        task.resume();
        // The run stops on its own at the cap, so the wait ends once the file exists and the state
        // is 0 again.
        FileServer.await(() -> file(url).exists() && task.getState() == 0);
        // With LARGE at 1000000 the part must hold from 300000 up to 309999 bytes: at least the
        // cap, and less than one percent beyond it.
        assertTrue(file(url).length() >= LARGE * 30L / 100);
        assertTrue(file(url).length() < LARGE * 31L / 100);

        // Mode 1 lets the next run go on to the end; the following mode 2 must not replace it, so
        // mode stays 1.
        task.updateProgress(new DownloadProgress(0, 1, 0));
        task.updateProgress(new DownloadProgress(0, 2, 0));
        assertEquals(1, task.progress.mode);
        task.resume();
        // The second run goes on from the saved part to all LARGE bytes, and the content check
        // confirms the two runs join at the right offset.
        FileServer.await(() -> file(url).length() == LARGE);
        assertArrayEquals(server.get("/capped.mp4"), Files.readAllBytes(file(url).toPath()));
    }

    @Test
    public void aPartDeletedBetweenTwoRunsIsFetchedFromItsStart() throws Exception {
        String url = server.put("/deleted.mp4", LARGE);
        DownloadTask task = DownloadManager.getInstance().getOrCreate(url);
        task.updateProgress(new DownloadProgress(30, 2, 0));
        task.addListener(ticking(false, 0));
        task.resume();
        FileServer.await(() -> file(url).exists() && task.getState() == 0);
        // With the part deleted the next run has nothing to append to; the full-content check
        // below shows it fetched the file from byte 0.
        assertTrue(file(url).delete());
        task.updateProgress(new DownloadProgress(0, 1, 0));
        task.resume();
        FileServer.await(() -> task.getState() == 0);
        assertArrayEquals(server.get("/deleted.mp4"), Files.readAllBytes(file(url).toPath()));
    }

    @Test
    public void aStartAfterACancelWhileTheCopyRunsStartsNoSecondCopy() throws Exception {
        String url = server.put("/cancelled.mp4", LARGE);
        DownloadTask task = DownloadManager.getInstance().getOrCreate(url);
        // copying opens at the first tick; cancelled keeps that tick blocked inside the copy until
        // cancel and a second start have both been called.
        CountDownLatch copying = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        task.addListener(new DownloadTask.TaskListener() {
            @Override
            public boolean onTick(int percent, long downloadedBytes, long totalBytes) {
                copying.countDown();
                try {
                    cancelled.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the download thread can still see it.
                    Thread.currentThread().interrupt();
                }
                return false;
            }

            @Override
            public void onError(String code, String message) {
            }

            @Override
            public void onStats(DownloadTask.ProgressInfo info) {
            }
        });
        DownloadManager.getInstance().start(url);
        assertTrue(copying.await(10, TimeUnit.SECONDS));
        // Cancel and start again while the first copy is held inside onTick.
        DownloadManager.getInstance().cancel(url);
        DownloadManager.getInstance().start(url);
        cancelled.countDown();
        FileServer.await(() -> file(url).length() >= LARGE && task.getState() == 0);
        // Only one request reached the server, so the second start did not open another copy.
        assertEquals(1, server.requests.get());
        assertArrayEquals(server.get("/cancelled.mp4"), Files.readAllBytes(file(url).toPath()));
    }

    @Test
    public void aListenerThatTicksTrueIsRemovedAndThePartIsSaved() throws Exception {
        String url = server.put("/ticked.mp4", LARGE);
        DownloadTask task = DownloadManager.getInstance().getOrCreate(url);
        // neither stop-at-percent (2) nor run-on (1): it goes on while someone listens
        task.progress.mode = 0;
        task.addListener(ticking(true, 10));
        task.resume();
        // The listener asks off at 10 percent; with no listener left and mode 0 the run stops, so
        // the wait is for an empty listener list and state 0.
        FileServer.await(() -> task.listeners.isEmpty() && task.getState() == 0);
        // Stopping early leaves a save record for the partial file.
        assertTrue(DownloadRecorder.getInstance().getRecords().stream().anyMatch(r -> r.startsWith("save " + url)));
        assertTrue(file(url).length() < LARGE);
    }

    @Test
    public void anErrorReachesEveryListener() throws Exception {
        // Nothing is put at this path, and the messages expected below carry status 404.
        String url = server.url("/missing.mp4");
        DownloadTask task = DownloadManager.getInstance().getOrCreate(url);
        task.addListener(ticking(false, 0));
        task.addListener(ticking(false, 0));
        task.setListener(downloadListener());
        DownloadManager.getInstance().start(url);
        // Two task listeners and one download listener each add one entry, so three entries mean
        // all of them were told.
        FileServer.await(() -> heard.size() == 3);
        assertEquals(List.of("error 404 http status 404", "error 404 http status 404", "failed 404"), heard);
        // The task listeners are gone once the error has been delivered.
        assertTrue(task.listeners.isEmpty());
        // Cancelling after the failure still leaves the state at 0.
        DownloadManager.getInstance().cancel(url);
        assertEquals(0, task.getState());
    }
}
