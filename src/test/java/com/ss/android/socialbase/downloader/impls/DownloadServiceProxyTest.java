/*
 * Checks that DownloadServiceProxy forwards control and service calls to whatever components are
 * registered in the static DownloadComponents registry, and answers with empty values when none
 * are. The recording helper builds a dynamic proxy for each component, and every call it receives
 * lands in `calls`, so tests assert the exact forwarded calls in order. Registered components, the
 * global ConfigBundle and DownloadFlags.bits are static state shared across tests, so they are
 * cleared after each one. The last two tests cover tryClearTask's file check and how current bytes
 * are summed over stored chunks.
 */
package com.ss.android.socialbase.downloader.impls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ss.android.socialbase.downloader.downloader.DownloadComponents;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceHandler;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConfigBundle;
import unnamed.DownloadChunk;
import unnamed.DownloadException;
import unnamed.DownloadFlags;
import unnamed.DownloadListener;
import unnamed.DownloadRequest;
import unnamed.DownloadTask;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceProxyTest {
    /**
     * A fresh directory per test, so the tryClearTask test controls which file exists and which
     * does not.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Each entry is the method name followed by Arrays.toString of its arguments, e.g. "pause[7]";
     * a call with no arguments gets a null array and is logged by name alone.
     */
    private final List<String> calls = new ArrayList<>();

    /** A component that records each call and answers false/null. */
    private <T> T recording(Class<T> type, boolean answer) {
        // Returning null from a method whose return type is int, long or another non-boolean
        // primitive makes the proxy throw NullPointerException, so this helper only fits calls
        // returning boolean, void or an object.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
            return m.getReturnType() == boolean.class ? answer : null;
        }));
    }

    @After
    public void reset() {
        // Without this, a component or flag set by one test would still answer in the next.
        DownloadComponents.reset();
        ConfigBundle.getGlobal().clear();
        DownloadFlags.bits = 0;
    }

    @Test
    public void withNothingRegisteredQueriesAnswerEmptyAndStartFails() {
        DownloadServiceProxy proxy = new DownloadServiceProxy();
        assertEquals(0, proxy.getStatus(3));
        assertNull(proxy.getTask(3));
        assertFalse(proxy.isServiceAlive());
        proxy.pause(3);
        List<Integer> codes = new ArrayList<>();
        DownloadListener listener = new DownloadListener() {
            @Override public void onFailure(DownloadTask t, DownloadException e) { codes.add(e.getErrorCode()); }
        };
        // The listener list also holds null, and only one failure code is recorded, so a null
        // listener is skipped rather than failing the start.
        proxy.startTask(new DownloadRequest(new DownloadTask(3, "u", "p", "n", 0, 1, 0), Arrays.asList(listener, null)));
        assertEquals(List.of(1003), codes);
    }

    @Test
    public void controlAndServiceCallsReachTheComponents() {
        // Both recorders answer true, which is why isDownloading(7) returns true below.
        DownloadComponents.setTaskController(recording(DownloadTaskController.class, true));
        DownloadComponents.setServiceHandler(recording(DownloadServiceHandler.class, true));
        // isServiceAlive returns true here only with this flag set, and it also calls the
        // handler's isServiceConnected.
        ConfigBundle.getGlobal().putBoolean("service_alive", true);
        DownloadServiceProxy proxy = new DownloadServiceProxy();
        proxy.pause(7);
        assertTrue(proxy.isDownloading(7));
        // Only the second argument reaches the handler, logged as "stopForeground[true]".
        proxy.stopForeground(false, true);
        assertTrue(proxy.isServiceAlive());
        assertEquals(List.of("pause[7]", "isDownloading[7]", "stopForeground[true]", "isServiceConnected"), calls);
        ConfigBundle.getGlobal().putBoolean("service_alive", false);
        // A new proxy is built after the flag is cleared, so this holds even if the flag is read
        // only when a proxy is created.
        assertFalse(new DownloadServiceProxy().isServiceAlive());
        List<String> events = new ArrayList<>();
        proxy.addProcessCallback((a, b) -> events.add(a + "," + b));
        // dispatchEvent(1, 2) reaches the callback as (2, 1): the two arguments arrive swapped.
        proxy.dispatchEvent(1, 2);
        assertEquals(List.of("2,1"), events);
    }

    @Test
    public void independentProxyControlsTheIndependentService() {
        // Only the independent handler is registered, so any recorded call proves the proxy built
        // with true sent it there.
        DownloadComponents.setIndependentServiceHandler(recording(DownloadServiceHandler.class, true));
        new DownloadServiceProxy(true).stopForeground(false, true);
        assertEquals(List.of("stopForeground[true]"), calls);
    }

    @Test
    public void tryClearTaskClearsOrForegroundsAFinishedTaskWhoseFileIsGone() throws Exception {
        // The controller answers false, so a true result from tryClearTask below is the proxy's
        // own answer, not the controller's.
        DownloadComponents.setTaskController(recording(DownloadTaskController.class, false));
        DownloadServiceProxy proxy = new DownloadServiceProxy();
        String path = dir.getRoot().getPath();
        new File(path, "kept").createNewFile();
        // A succeeded task whose file still exists is left alone: false, and nothing is forwarded.
        assertFalse(proxy.tryClearTask(new DownloadTask(4, "u", path, "kept", DownloadTask.STATUS_SUCCEEDED, 1, 0)));
        assertTrue(calls.isEmpty());
        DownloadTask gone = new DownloadTask(4, "u", path, "gone", DownloadTask.STATUS_SUCCEEDED, 1, 0);
        // With no flag bits set, a succeeded task whose file is missing is kept and moved to the
        // foreground.
        assertTrue(proxy.tryClearTask(gone));
        // With this bit set, the same call clears the task's data instead.
        DownloadFlags.bits = 0x2000000;
        assertTrue(proxy.tryClearTask(gone));
        assertEquals(List.of("setTaskForeground[4, true]", "clearDownloadData[4, true]"), calls);
    }

    @Test
    public void currentBytesCountTheTaskOrAllItsStoredChunks() {
        DownloadServiceProxy proxy = new DownloadServiceProxy();
        // Nothing is registered here, so tasks and chunks stay with the proxy itself.
        proxy.saveTask(new DownloadTask(1, "u", "p", "a", 0, 1, 10));
        proxy.saveTask(new DownloadTask(2, "u", "p", "b", 0, 3, 99));
        assertEquals(10, proxy.getCurrentBytes(1));
        proxy.saveChunks(2, List.of(new DownloadChunk(2, 0, 5), new DownloadChunk(2, 1, 6)));
        // Task 2 expects 3 chunks but only 2 are stored, so the sum is withheld and 0 is returned,
        // not 11 or the task's 99.
        assertEquals(0, proxy.getCurrentBytes(2));
        proxy.addChunk(new DownloadChunk(2, 2, 7));
        // Once all 3 chunks are stored, their bytes add up: 5 + 6 + 7 = 18.
        assertEquals(18, proxy.getCurrentBytes(2));
        // An id that was never saved gives 0.
        assertEquals(0, proxy.getCurrentBytes(3));
    }
}
