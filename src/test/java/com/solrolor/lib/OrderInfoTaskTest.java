/*
 * Runs OrderInfoTask against a local BackendServer for task types -1, -2 and -3. Each test checks
 * two things: the Handler message codes the task posts, and the order it leaves in DataStore.
 * setUp points the client at the server through the "beautyapi.base" system property. tearDown
 * stops the server, clears the property and nulls the static DeviceInfo identifiers. The run
 * helper finishes the worker thread before draining the main looper, so the list it returns is
 * complete.
 */
package com.solrolor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrolor.lib.backend.BackendServer;
import com.solrolor.lib.bean.OrderInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppContext2;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoTaskTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These run before the server starts because the tests pass DeviceInfo.packageName and
        // DeviceInfo.uniqueId to the server, so those fields must already be filled.
        AppContext2.getInstance().init(app);
        DeviceInfo.initDeviceInfo(app);
        server = new BackendServer().start();
        System.setProperty("beautyapi.base", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("beautyapi.base");
        // The DeviceInfo fields are static, so without this reset one test's identifiers would
        // carry into the next.
        DeviceInfo.uniqueId = DeviceInfo.imei = DeviceInfo.androidId = DeviceInfo.signature = null;
    }

    /**
     * Starts the task on its own thread and joins it, then lets queued messages reach the handler.
     * The result lists each msg.what in arrival order.
     */
    private List<Integer> run(int type) throws InterruptedException {
        List<Integer> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what);
            }
        };
        OrderInfoTask task = new OrderInfoTask(app, handler, type);
        task.start();
        task.join();
        // Robolectric's main looper is paused, so messages the worker posted wait in the queue
        // until idle() runs them.
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    @Test
    public void demoRunsOnlyAfterTheServerAllowsIt() throws Exception {
        // Before allowDemo the task posts 0 then 1 and stores no order. After it, the same run
        // posts 0 then 2.
        assertEquals(Arrays.asList(0, 1), run(-1));
        assertNull(DataStore.getOrderInfo(app));
        server.allowDemo(DeviceInfo.packageName, DeviceInfo.uniqueId, 600);
        long before = System.currentTimeMillis();
        assertEquals(Arrays.asList(0, 2), run(-1));
        OrderInfoResponse order = DataStore.getOrderInfo(app);
        assertEquals(2, order.getPricetype());
        // allowDemo was given 600. The end time must pass the pre-run clock by more than 590 000
        // ms, which is 600 seconds less 10 s of slack.
        assertTrue(order.getEndtime() > before + 590_000);
    }

    @Test
    public void freeUseRunsOnlyAfterMarkFree() throws Exception {
        assertEquals(Arrays.asList(0, 1), run(-2));
        server.markFree(DeviceInfo.packageName, DeviceInfo.uniqueId);
        assertEquals(Arrays.asList(0, 2), run(-2));
        // After markFree the stored order reads isFree 0, while an unmarked run posts 1 instead of
        // 2.
        assertEquals(0, DataStore.getOrderInfo(app).getIsFree());
    }

    @Test
    public void shareIsRecordedAndLeavesTheOrderUnpaid() throws Exception {
        assertEquals(Arrays.asList(0, 2), run(-3));
        // The share is sent to the server as a NewSaveOrder request with type -3, yet the stored
        // order stays unpaid: pricetype 0 and isFree 1.
        assertEquals(-3, server.requests("NewSaveOrder").get(0).get("type").getAsInt());
        OrderInfoResponse order = DataStore.getOrderInfo(app);
        assertEquals(0, order.getPricetype());
        assertEquals(1, order.getIsFree());
    }
}
