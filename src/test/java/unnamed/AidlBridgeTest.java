/*
 * Exercises AidlBridge, which converts in both directions between in-process download interfaces
 * (Local*, DownloadListener) and their Binder counterparts (Remote*). The tests wrap a local
 * object, call through the wrapper and check that the original sees the call on the expected
 * thread; null converts to null and malformed input is dropped. When a remote peer throws
 * RemoteException, the local wrappers return defaults or convert the failure, and a service whose
 * task cannot be read converts to null. All calls here stay in one process, so objects pass by
 * reference and identity survives a round trip.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AidlBridgeTest {
    /**
     * The first argument is the task id; it appears as the "1" in expectations such as "start1".
     */
    private final DownloadTask task = new DownloadTask(1, "u", "/p", "n", 0, 1, 0);

    /** Records each callback with the thread it ran on. */
    static class Recorder implements DownloadListenerEx {
        final List<String> calls = new ArrayList<>();

        void add(String s) {
            calls.add(s + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker"));
        }

        @Override public void onStart(DownloadTask t) { add("start" + t.getId()); }
        @Override public void onFailure(DownloadTask t, DownloadException e) { add("fail" + e.getErrorCode()); }
        @Override public void onRemove(DownloadTask t) { add("remove"); }
    }

    /**
     * join() makes every call made inside r complete before the caller's next assertion, so only
     * work posted to the main looper can still be pending.
     */
    private static void onWorker(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join();
    }

    @Test
    public void listenerStubPostsToMainOnlyWhenAsked() throws Exception {
        Recorder posted = new Recorder();
        Recorder inline = new Recorder();
        RemoteDownloadListener toMain = AidlBridge.toRemoteListener(posted, true);
        RemoteDownloadListener direct = AidlBridge.toRemoteListener(inline, false);
        onWorker(() -> {
            try {
                toMain.onStart(task);
                direct.onStart(task);
                direct.onFailure(task, new DownloadException(5, "x"));
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
        });
        // The posting wrapper has queued its call on the main looper and not run it, while the
        // direct wrapper has already run both calls on the worker, in order.
        assertTrue(posted.calls.isEmpty());
        assertEquals(List.of("start1@worker", "fail5@worker"), inline.calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start1@main"), posted.calls);
        // The remote listener's id is the wrapped listener's hashCode, which links a remote
        // callback to the local object it came from.
        assertEquals(posted.hashCode(), toMain.getId());
    }

    @Test
    public void onRemoveReachesOnlyExtendedListeners() throws Exception {
        Recorder ex = new Recorder();
        List<String> plainCalls = new ArrayList<>();
        DownloadListener plain = new DownloadListener() {
            @Override public void onStart(DownloadTask t) { plainCalls.add("start"); }
        };
        // The plain listener records only onStart, so its empty list proves onRemove was dropped
        // rather than delivered to any method.
        AidlBridge.toRemoteListener(plain, false).onRemove(task);
        AidlBridge.toRemoteListener(ex, false).onRemove(task);
        assertTrue(plainCalls.isEmpty());
        // Tagged "@main" even though posting was off, because the test itself runs on
        // Robolectric's main looper thread and the direct wrapper calls inline.
        assertEquals(List.of("remove@main"), ex.calls);
        // The local wrapper of a remote listener forwards onRemove too.
        DownloadListener local = AidlBridge.toLocalListener(AidlBridge.toRemoteListener(ex, false));
        ((DownloadListenerEx) local).onRemove(task);
        // Two entries means the onRemove that passed through the remote and then the local wrapper
        // reached the original Recorder a second time.
        assertEquals(2, ex.calls.size());
    }

    @Test
    public void serviceRoundTripReachesTheOriginals() throws Exception {
        Recorder main = new Recorder();
        Recorder sub = new Recorder();
        List<String> seen = new ArrayList<>();
        LocalDownloadService local = new LocalDownloadService(task);
        local.putMainListener(1, main);
        local.putSubListener(2, sub);
        local.setValueSource(position -> (int) position * 2)
                .setJsonConfig(new LocalJsonConfig() {
                    @Override public void update(JSONObject json) { seen.add(json.optString("k")); }
                    @Override public String getJson() { return "{}"; }
                });
        local.addAction(new LocalTaskAction() {
            @Override public void execute(DownloadTask t) { seen.add("exec" + t.getId()); }
            @Override public boolean check(DownloadTask t) { return t == task; }
        });

        // Converting to a remote service and back yields a local view that must forward each
        // getter to the original objects.
        LocalDownloadService back = AidlBridge.toLocalService(AidlBridge.toRemoteService(local));

        // assertSame holds because the task is never parcelled within one process.
        assertSame(task, back.getTask());
        assertEquals(1, back.getListenerCount(ListenerType.MAIN));
        // The SUB listener is called inline, but the MAIN listener's call is posted: main.calls
        // stays empty until the looper is idled.
        back.getListener(ListenerType.SUB).onStart(task);
        assertEquals(List.of("start1@main"), sub.calls);
        back.getListener(ListenerType.MAIN).onStart(task);
        assertTrue(main.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start1@main"), main.calls);
        assertTrue(back.getAction(0).check(task));
        back.getAction(0).execute(task);
        // The expected 14 is the doubling lambda given to setValueSource applied to 7.
        assertEquals(14, back.getValueSource().֏(7));
        // The JSON travels through the remote side as text and is parsed again, so the original
        // update sees key "k" with value "v"; seen records the action first, then the config, in
        // call order.
        back.getJsonConfig().update(new JSONObject("{\"k\":\"v\"}"));
        assertEquals("{}", back.getJsonConfig().getJson());
        assertEquals(List.of("exec1", "v"), seen);
        // No notifier was set on the service, and a null local object stays null through both
        // conversions.
        assertNull(back.getNotifier());
    }

    @Test
    public void nullStaysNullAndBadInputIsDropped() throws Exception {
        assertNull(AidlBridge.toRemoteService(null));
        assertNull(AidlBridge.toLocalService(null));
        assertNull(AidlBridge.toRemoteListener(null, true));
        assertNull(AidlBridge.toLocalListener(null));
        assertNull(AidlBridge.toLocalTaskAction(null));
        assertNull(AidlBridge.toRemoteJsonConfig(null));
        List<String> seen = new ArrayList<>();
        RemoteJsonConfig config = AidlBridge.toRemoteJsonConfig(new LocalJsonConfig() {
            @Override public void update(JSONObject json) { seen.add("update"); }
            @Override public String getJson() { return null; }
        });
        // Neither the empty string nor the unparsable "{bad" reaches the local update, which would
        // add "update" to seen; the final assertion shows it never did.
        config.update("");
        config.update("{bad");
        // getKeys is null because the local config given here is a plain LocalJsonConfig, not the
        // extended interface that supplies keys.
        assertNull(config.getKeys());
        LocalErrorReporter reporter = AidlBridge.toLocalErrorReporter(
                AidlBridge.toRemoteErrorReporter((t, e, i) -> seen.add("report" + i)));
        // A report without a task is dropped; the one with a task passes even though its exception
        // is null, so seen holds only "report2".
        reporter.report(null, null, 1);
        reporter.report(task, null, 2);
        assertEquals(List.of("report2"), seen);
    }

    @Test
    public void deadPeerGivesDefaults() {
        RemoteException dead = new RemoteException("dead");
        LocalTaskAction action = AidlBridge.toLocalTaskAction(new RemoteTaskAction.Stub() {
            @Override public void execute(DownloadTask t) throws RemoteException { throw dead; }
            @Override public boolean check(DownloadTask t) throws RemoteException { throw dead; }
        });
        try {
            // A RemoteException from execute becomes a DownloadException with error code 1008 that
            // keeps the RemoteException as its cause.
            action.execute(task);
            fail();
        } catch (DownloadException e) {
            assertEquals(1008, e.getErrorCode());
            assertSame(dead, e.getCause());
        }
        assertFalse(action.check(task));
        LocalJsonConfig config = AidlBridge.toLocalJsonConfig(new RemoteJsonConfig.Stub() {
            @Override public void update(String json) throws RemoteException { throw dead; }
            @Override public String getJson() throws RemoteException { throw dead; }
            @Override public int[] getKeys() throws RemoteException { throw dead; }
        });
        // When the peer is dead each call gives its type's default: "" for getJson, null for
        // getKeys and getLabel, false for check and confirm, and onEvent returns without throwing.
        assertEquals("", config.getJson());
        assertNull(((LocalJsonConfigEx) config).getKeys());
        LocalNotifier notifier = AidlBridge.toLocalNotifier(new RemoteNotifier.Stub() {
            @Override public void onEvent(int i, DownloadTask t, String a, String b) throws RemoteException { throw dead; }
            @Override public boolean confirm(boolean w) throws RemoteException { throw dead; }
            @Override public String getLabel() throws RemoteException { throw dead; }
        });
        notifier.onEvent(1, task, "a", "b");
        assertFalse(notifier.confirm(true));
        assertNull(notifier.getLabel());
        LocalDownloadService broken = AidlBridge.toLocalService(new RemoteDownloadService.Stub() {
            @Override public DownloadTask getTask() throws RemoteException { throw dead; }
            @Override public RemoteValueSource getValueSource() { return null; }
            @Override public RemoteDownloadListener getListener(int type) { return null; }
            @Override public int getListenerCount(int type) { return 0; }
            @Override public RemoteDownloadListener getListenerAt(int type, int index) { return null; }
            @Override public RemoteNotifier getNotifier() { return null; }
            @Override public RemotePredicate getPredicate() { return null; }
            @Override public RemoteFlag getFlag() { return null; }
            @Override public RemoteErrorReporter getErrorReporter() { return null; }
            @Override public RemoteJsonConfig getJsonConfig() { return null; }
            @Override public RemoteForbiddenChecker getForbiddenChecker() { return null; }
            @Override public RemoteProgressProvider getProgressProvider() { return null; }
            @Override public RemoteLimitChecker getLimitChecker() { return null; }
            @Override public RemoteUriProvider getUriProvider() { return null; }
            @Override public int getActionCount() { return 0; }
            @Override public RemoteTaskAction getAction(int index) { return null; }
        });
        // Only getTask throws, yet the whole conversion gives null, so a service whose task cannot
        // be read is never handed out.
        assertNull(broken);
    }
}
