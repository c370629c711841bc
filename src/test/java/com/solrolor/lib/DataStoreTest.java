/*
 * Checks DataStore's time keeping and DemoChecker after AppContext2 init. A saved order turns
 * mfday into an end time, the pay-cache time stays fresh inside a window, and the demo stays
 * outdated until a counter or a stored demo version matches DeviceInfo.versionCode.
 */
package com.solrolor.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solrolor.lib.bean.OrderInfoResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContext2;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    /**
     * One day in milliseconds: 86,400,000, which fits in an int.
     */
    private static final int DAY = 24 * 60 * 60 * 1000;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext2.getInstance().init(app);
    }

    @Test
    public void storedOrderEndsMfdaySecondsFromNow() {
        OrderInfoResponse order = new OrderInfoResponse();
        order.setMfday(60);
        long before = System.currentTimeMillis();
        DataStore.saveOrderInfo(app, order);
        long end = DataStore.getOrderInfo(app).getEndtime();
        // The end must lie between before + 60,000 and now + 60,000, because saving reads the
        // clock somewhere in between.
        assertTrue(end >= before + 60_000 && end <= System.currentTimeMillis() + 60_000);
    }

    @Test
    public void payCacheHoldsForADayAfterPaying() {
        // With no pay time saved, the cache is already expired.
        assertTrue(DataStore.isPayCacheExpired(app, DAY));
        DataStore.savePayCacheTime(app);
        assertFalse(DataStore.isPayCacheExpired(app, DAY));
    }

    @Test
    public void demoIsOncePerVersion() {
        // It starts outdated; writing the counter for the current version ends the demo.
        assertTrue(DemoChecker.isDemoOutdated());
        DemoChecker.writeDemoCounter(DeviceInfo.versionCode);
        assertFalse(DemoChecker.isDemoOutdated());
    }

    @Test
    public void storedDemoVersionAlsoEndsTheDemo() {
        // A stored demo version alone is enough, with no counter written.
        DataStore.saveDemoVersion(app, DeviceInfo.versionCode);
        assertFalse(DemoChecker.isDemoOutdated());
    }
}
