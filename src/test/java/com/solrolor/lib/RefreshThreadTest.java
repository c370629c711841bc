/*
 * Calls RefreshThread.run directly on the test thread against a local BackendServer, then checks
 * what it wrote to DataStore and FeatureFlags. RefreshThread keeps static last-fetch timestamps,
 * and setUp and tearDown zero them through reflection so every test starts from the same state.
 * One test covers a full online run. The other stops the server first and checks the order stored
 * when nothing was cached.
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppContext2;
import unnamed.FeatureFlags;

@RunWith(RobolectricTestRunner.class)
public class RefreshThreadTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        resetFetchTimes();
        app = RuntimeEnvironment.getApplication();
        AppContext2.getInstance().init(app);
        DeviceInfo.initDeviceInfo(app);
        server = new BackendServer().start();
        System.setProperty("beautyapi.base", server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        resetFetchTimes();
        server.stop();
        System.clearProperty("beautyapi.base");
        // A full run leaves NO_AD true, so it is put back for later tests.
        FeatureFlags.NO_AD = false;
        DeviceInfo.uniqueId = DeviceInfo.imei = DeviceInfo.androidId = DeviceInfo.signature = null;
    }

    /**
     * The three fields are static longs on RefreshThread. setAccessible allows writing them, and
     * null is the target because static fields need no instance.
     */
    private static void resetFetchTimes() throws Exception {
        for (String name : new String[] {"lastLoginFetchTime", "lastChannelFetchTime", "lastKfFetchTime"}) {
            Field f = RefreshThread.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setLong(null, 0L);
        }
    }

    @Test
    public void fullRunStoresOrderChannelMessageAndSplash() {
        // Price type 3 with 3600: the check below expects the end time more than 3 590 000 ms past
        // the start, which is 3600 seconds less 10 s of slack.
        server.markPaid(DeviceInfo.packageName, DeviceInfo.uniqueId, 3, 3600);
        server.setMessage(DeviceInfo.packageName, DeviceInfo.channel, "news", "old");
        List<Integer> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what);
            }
        };
        long before = System.currentTimeMillis();
        // Calling run() instead of start() keeps all work on this thread. Posted messages wait in
        // the main looper until idle().
        new RefreshThread(app, handler, false).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(0, 2), got);
        OrderInfoResponse order = DataStore.getOrderInfo(app);
        assertEquals(3, order.getPricetype());
        assertTrue(order.getEndtime() > before + 3_590_000);
        assertEquals(2, DataStore.getChannelInfo(app).getMemotype());
        // The share URL is the server base plus "/share", so it follows whatever base the property
        // supplied.
        assertEquals(server.baseUrl() + "/share", DataStore.getShareUrl(app));
        assertEquals("news", DataStore.getMessageInfo(app).getContent());
        assertEquals(0, DataStore.getSplashAd(app).getIsad());
        // After a paid run the splash isad is 0 and NO_AD reads true.
        assertTrue(FeatureFlags.NO_AD);
    }

    @Test
    public void offlineWithNothingStoredStoresTheDefaultUnpaidOrder() {
        server.stop();
        // A null handler is accepted here; the test only checks what gets stored.
        new RefreshThread(app, null, false).run();
        OrderInfoResponse order = DataStore.getOrderInfo(app);
        assertEquals(0, order.getPricetype());
        assertEquals(1, order.getIsFree());
        // The fallback order is unpaid, free and already expired, and its third pay option has
        // type 3. No channel info is stored while offline.
        assertTrue(order.getEndtime() < System.currentTimeMillis());
        assertEquals(3, order.getPayinfo().get(2).getType());
        assertNull(DataStore.getChannelInfo(app));
    }
}
