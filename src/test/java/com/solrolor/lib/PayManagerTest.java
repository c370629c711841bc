/*
 * Exercises PayManager's purchase record against a stored price list, and the gate that allows one
 * trial per versionCode. The fields snapshot the static DeviceInfo.versionCode and uniqueId when
 * the test instance is built. tearDown restores them and clears the pay record, so no test sees
 * another's data.
 */
package com.solrolor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solrolor.lib.bean.OrderInfoResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The local purchase backup and the one local trial per app version. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Captured before any test changes the field, so tearDown can restore the value the rest of
     * the run expects.
     */
    private final int versionCode = DeviceInfo.versionCode;
    private final String uniqueId = DeviceInfo.uniqueId;

    @After
    public void tearDown() {
        DeviceInfo.versionCode = versionCode;
        DeviceInfo.uniqueId = uniqueId;
        PayManager.clearPayData();
    }

    @Test
    public void recordPayKeepsTheStoredItemOfThatTypeUntilCleared() {
        OrderInfoResponse order = new OrderInfoResponse();
        order.setMfday(-1);
        // The Month item's second argument 2 matches the recordPay(2) call below, and the payTime
        // that call records lands 30 days ahead, the item's last argument.
        order.setPayinfo(Arrays.asList(new OrderInfoResponse.PayinfoBean("Month", 2, "9.9", 2, 30),
                new OrderInfoResponse.PayinfoBean("Lifetime", 1, "39.9", 5, 10)));
        DataStore.saveOrderInfo(ctx, order);

        // No stored item has type 7, so nothing is recorded and loadPayData stays null.
        PayManager.recordPay(7);
        assertNull(PayManager.loadPayData());

        // A distinctive id is set so the record's uniqueId can be compared exactly.
        DeviceInfo.uniqueId = "123456789012";
        long before = System.currentTimeMillis();
        PayManager.recordPay(2);
        PayData data = PayManager.loadPayData();
        assertEquals("123456789012", data.uniqueId);
        assertEquals(2, data.priceType);
        long days30 = 30L * 24 * 3600 * 1000;
        // payTime is bracketed between the clock before and after the call, each plus 30 days, so
        // the check holds however long recordPay takes.
        assertTrue(data.payTime >= before + days30 && data.payTime <= System.currentTimeMillis() + days30);

        PayManager.clearPayData();
        assertNull(PayManager.loadPayData());
    }

    @Test
    public void recordPayWithoutAStoredOrderRecordsNothing() {
        // With no order saved there is no price list to match the type against, and no record
        // appears.
        PayManager.recordPay(2);
        assertNull(PayManager.loadPayData());
    }

    @Test
    public void trialOncePerVersion() {
        // The second call within one version is refused. Raising versionCode by one allows exactly
        // one more trial.
        assertTrue(PayManager.startTrial());
        assertFalse(PayManager.startTrial());
        DeviceInfo.versionCode = versionCode + 1;
        assertTrue(PayManager.startTrial());
        assertFalse(PayManager.startTrial());
    }
}
