/*
 * Drives OrderStatus under Robolectric by storing a server order with order(), sometimes also
 * recording a local payment or the pay-cache time, and by flipping FeatureFlags. It then reads
 * status, availability, payment need and pay state from a newly built OrderStatus. Every check
 * builds a new OrderStatus after the stored data changes. tearDown puts both flags back and clears
 * PayManager's data, so what one test sets does not reach the next.
 */
package com.com.wechat.special.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solrolor.lib.DataStore;
import com.solrolor.lib.PayManager;
import com.solrolor.lib.bean.OrderInfoResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.FeatureFlags;

/** The VIP gate, fed only as the server (stored order), a pay success or the free-use flag would feed it. */
@RunWith(RobolectricTestRunner.class)
public class OrderStatusTest {
    /**
     * Robolectric's application, used both to store orders and to build every OrderStatus.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Tests below set both flags, so the defaults are restored here.
        FeatureFlags.allowFreeUse = false;
        FeatureFlags.useLocalPayData = true;
        // Removes what PayManager.recordPay stored in the local-pay test.
        PayManager.clearPayData();
    }

    /** Stores a server order whose end lies seconds from now. */
    private void order(int pricetype, long seconds, int isf, int isFree) {
        OrderInfoResponse o = new OrderInfoResponse();
        // Pay type is always 3; only pricetype, mfday, isf and isFree vary between tests.
        o.setPaytype(3);
        o.setPricetype(pricetype);
        // Seconds from now: DataStoreTest shows saving turns mfday into an end time of now + mfday
        // * 1000 ms, so -1 puts the end just in the past.
        o.setMfday(seconds);
        o.setIsf(isf);
        o.setIsFree(isFree);
        // The second constructor arguments are 2 and 1, the same numbers the local-pay test passes
        // to PayManager.recordPay.
        o.setPayinfo(Arrays.asList(new OrderInfoResponse.PayinfoBean("Month", 2, "9.9", 2, 30),
                new OrderInfoResponse.PayinfoBean("Lifetime", 1, "39.9", 5, 10)));
        DataStore.saveOrderInfo(ctx, o);
    }

    @Test
    public void noOrderIsNoneAndUnavailable() {
        // With nothing stored the gate reports STATUS_NONE, refuses use, asks for payment and
        // gives pay state -1.
        OrderStatus s = new OrderStatus(ctx);
        assertEquals(OrderStatus.STATUS_NONE, s.getStatus());
        assertFalse(s.isAvailable());
        assertTrue(s.needsPayment());
        assertEquals(-1, s.getPayState());
    }

    @Test
    public void endtimeGivesValidThenExpiringUnderFiftyMinutesThenExpired() {
        // 3600 s is more than fifty minutes, so VALID; 40 * 60 = 2400 s is under that, so EXPIRING
        // yet still available; -1 s is past, so EXPIRED and unavailable.
        order(2, 3600, 0, 1);
        assertEquals(OrderStatus.STATUS_VALID, new OrderStatus(ctx).getStatus());
        order(2, 40 * 60, 0, 1);
        assertEquals(OrderStatus.STATUS_EXPIRING, new OrderStatus(ctx).getStatus());
        assertTrue(new OrderStatus(ctx).isAvailable());
        order(2, -1, 0, 1);
        assertEquals(OrderStatus.STATUS_EXPIRED, new OrderStatus(ctx).getStatus());
        assertFalse(new OrderStatus(ctx).isAvailable());
    }

    @Test
    public void priceTypeOneAndFourAreValidFiveIsExpired() {
        int[][] cases = {{1, 3}, {4, 1}, {5, 2}, {3, 2}, {2, 0}}; // pricetype, pay state
        for (int[] c : cases) {
            // The end time is already past, so only the price type decides: 1 and 4 stay VALID,
            // while 5, 3 and 2 read as EXPIRED.
            order(c[0], -1, 0, 1);
            OrderStatus s = new OrderStatus(ctx);
            boolean paidForever = c[0] == 1 || c[0] == 4;
            assertEquals(paidForever ? OrderStatus.STATUS_VALID : OrderStatus.STATUS_EXPIRED, s.getStatus());
            assertEquals(paidForever, s.isAvailable());
            assertEquals(!paidForever, s.needsPayment());
            assertEquals(c[1], s.getPayState());
        }
        // Price type 5 is EXPIRED even with an hour left, so it outranks the end time.
        order(5, 3600, 0, 1);
        assertEquals(OrderStatus.STATUS_EXPIRED, new OrderStatus(ctx).getStatus());
        assertFalse(new OrderStatus(ctx).isAvailable());
    }

    @Test
    public void payWindowOpensTheGateForADayUnlessIsfIsOne() {
        // isPastOneDay is false until savePayCacheTime runs, and true afterwards.
        assertFalse(OrderStatus.isPastOneDay());
        order(2, -1, 0, 1);
        DataStore.savePayCacheTime(ctx);
        assertTrue(OrderStatus.isPastOneDay());
        // While that window is open, an expired order reads as VALID and usable.
        assertEquals(OrderStatus.STATUS_VALID, new OrderStatus(ctx).getStatus());
        assertTrue(new OrderStatus(ctx).isAvailable());
        // isf = 1 turns the window off, leaving the order EXPIRED.
        order(2, -1, 1, 1);
        assertEquals(OrderStatus.STATUS_EXPIRED, new OrderStatus(ctx).getStatus());
        assertFalse(new OrderStatus(ctx).isAvailable());
    }

    @Test
    public void allowFreeUseMakesAFreeAccountAvailable() {
        // isFree = 0 with an expired order: allowFreeUse opens availability but leaves the status
        // EXPIRED. With isFree = 1 the flag has no effect.
        order(2, -1, 0, 0);
        assertFalse(new OrderStatus(ctx).isAvailable());
        FeatureFlags.allowFreeUse = true;
        assertTrue(new OrderStatus(ctx).isAvailable());
        assertEquals(OrderStatus.STATUS_EXPIRED, new OrderStatus(ctx).getStatus());
        order(2, -1, 0, 1);
        assertFalse(new OrderStatus(ctx).isAvailable());
    }

    @Test
    public void localPayRecordRestoresPurchaseUnlessIsfOrNotFromServer() {
        // With useLocalPayData off, the recorded 30-day payment is ignored.
        FeatureFlags.useLocalPayData = false;
        order(2, -1, 0, 1);
        PayManager.recordPay(2); // 30 days from now
        assertEquals(OrderStatus.STATUS_EXPIRED, new OrderStatus(ctx).getStatus());
        FeatureFlags.useLocalPayData = true;
        // With the flag on, the same record makes the order VALID. Building with false, or storing
        // isf = 1, ignores the record again.
        assertEquals(OrderStatus.STATUS_VALID, new OrderStatus(ctx).getStatus());
        assertEquals(OrderStatus.STATUS_EXPIRED, new OrderStatus(ctx, false).getStatus());
        order(2, -1, 1, 1);
        assertEquals(OrderStatus.STATUS_EXPIRED, new OrderStatus(ctx).getStatus());

        // A new expired order, so the lifetime record alone sets price type 1, no payment and
        // availability.
        order(2, -1, 0, 1);
        PayManager.recordPay(1); // lifetime item
        OrderStatus s = new OrderStatus(ctx);
        assertEquals(1, s.getPriceType());
        assertFalse(s.needsPayment());
        assertTrue(s.isAvailable());
    }
}
