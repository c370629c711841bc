/*
 * Runs real HTTP downloads against a local BackendServer, started and stopped around each test.
 * Each listener callback is logged into `events`, with a "worker:" prefix when it fires off the
 * main looper. The tests check that a finished file matches the served bytes, that progress and
 * completion arrive on the main looper, and that an HTTP error and a cancel both reach the
 * listener.
 */
package com.welnovo.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.solrolor.lib.DoubleOpenActivityTest;
import com.solrolor.lib.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final BackendServer server = new BackendServer();
    /**
     * Copy-on-write because callbacks may append from a download thread while the test thread
     * polls with await.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DownloadTask task(int id, int ftype, File out) {
        // The served file is picked by number: ftype 5 is fetched from "/files/5.apk", the path
        // that putFile(5, ...) fills.
        DownloadTask task = new DownloadTask(id, server.baseUrl() + "/files/" + ftype + ".apk", out.getPath(), true);
        task.setListener(new DownloadTask.DownloadListener() {
            private void add(String e) {
                // An empty prefix means the event ran on the main looper.
                events.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "worker:") + e);
            }

            @Override public void onProgress(int id, int percent) { add("progress" + percent); }
            @Override public void onFinished(int id) { add("finished" + id); }
            @Override public void onError(int id) { add("error" + id); }
            @Override public void onCanceled(int id, long done) { add("canceled" + id); }
        });
        return task;
    }

    @Test
    public void downloadsFileWithProgressOnMainLooper() throws Exception {
        byte[] data = new byte[100_000];
        // One nonzero byte means an all-zero output file cannot pass the byte comparison.
        data[5] = 7;
        server.putFile(5, data);
        File out = new File(tmp.getRoot(), "out.apk");
        task(3, 5, out).startDownload(false);
        DoubleOpenActivityTest.await(() -> events.contains("finished3"));
        // The event just before "finished3" must be progress100: full progress is reported right
        // before completion.
        assertEquals("progress100", events.get(events.size() - 2));
        // No event may carry the worker prefix, so every callback was posted to the main looper.
        assertTrue(events.stream().noneMatch(e -> e.startsWith("worker:")));
        assertArrayEquals(data, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void httpErrorAndCancelAreReported() throws Exception {
        // Nothing was put for type 6, so the request fails and onError reports task id 4.
        task(4, 6, new File(tmp.getRoot(), "missing.apk")).startDownload(false);
        DoubleOpenActivityTest.await(() -> events.contains("error4"));
        // A task that was never started still reports onCanceled when cancelled.
        task(8, 6, new File(tmp.getRoot(), "x.apk")).cancel();
        DoubleOpenActivityTest.await(() -> events.contains("canceled8"));
    }
}
