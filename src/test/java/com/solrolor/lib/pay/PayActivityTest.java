/*
 * Drives PayActivity and the WXPayEntryActivity that receives WeChat's pay result, building that
 * result intent the way the WeChat SDK sends it. A local BackendServer answers the order requests
 * through the "beautyapi.base" property. Tests check what a success changes: the pay cache time,
 * OrderStatus, the PayManager record and the next started activity. Error codes must only toast,
 * and an intent with another token key must be turned away.
 */
package com.solrolor.lib.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.com.wechat.special.lib.OrderStatus;
import com.hello.wxspmy.wxapi.WXPayEntryActivity;
import com.solrolor.lib.DataStore;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.DoubleOpenActivityTest;
import com.solrolor.lib.DoubleOpenActivity;
import com.solrolor.lib.PayData;
import com.solrolor.lib.PayManager;
import com.solrolor.lib.RefreshThread;
import com.solrolor.lib.backend.BackendServer;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import com.hello.wxspmy.R;

/** The pay screen and the WeChat result, fed as WeChat feeds WXPayEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // the success re-fetches the order: keep that on the replacement server
        server = new BackendServer().start();
        System.setProperty("beautyapi.base", server.baseUrl());
    }

    @After
    public void tearDown() throws InterruptedException {
        // Thread.getAllStackTraces lists every live thread, and only RefreshThread instances are
        // stopped.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof RefreshThread) { // the success's 30 s order poll: end it before the next test
                t.interrupt();
                // join blocks until the thread has exited, so nothing is still requesting when the
                // server stops below.
                t.join();
            }
        }
        System.clearProperty("beautyapi.base");
        server.stop();
        PayManager.clearPayData();
    }

    /**
     * setup() takes the activity through create, start and resume. A null bundle leaves the intent
     * without extras, which noExtrasFinishes relies on.
     */
    private PayActivity open(Bundle extras) {
        Intent intent = new Intent(app, PayActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** The intent WeChat sends its result with: the PayResp bundle in WeChat's signed envelope. */
    private Intent wechatResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        // toBundle writes errCode and the other response fields under the SDK's own keys.
        resp.toBundle(b);
        String content = "weixin://pay";
        // The extras copy the WeChat message envelope: a token key, the content, the SDK version
        // and the sender package. The checksum extra gets the result of a call with the content,
        // the SDK version and that package.
        Intent i = new Intent(app, WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        return i;
    }

    private WXPayEntryActivity deliver(Intent result) {
        // setup() runs the entry activity's lifecycle, then idle() delivers whatever it posted to
        // the main looper.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    @Test
    public void showsTheExtrasAndBackFinishes() {
        Bundle extras = new Bundle();
        extras.putString("", "12.5");
        extras.putString("name", "Month");
        PayActivity activity = open(extras);
        assertEquals("Month", ((TextView) activity.findViewById(R.id.tvPayTitle)).getText().toString());
        // Only the start of the price text is checked, so a suffix may follow the extra's value.
        assertTrue(((TextView) activity.findViewById(R.id.tvPayPrice)).getText().toString()
                .startsWith("12.5"));
        assertFalse(activity.isFinishing());
        // payback is the back control, and clicking it finishes the screen.
        activity.findViewById(R.id.payback).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noExtrasFinishes() {
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void wechatSuccessRecordsThePurchaseAndOpensDoubleOpen() {
        OrderInfoResponse order = new OrderInfoResponse();
        // One pay item of type 0 lasting 30, so a success should record priceType 0 about 30 days
        // ahead.
        order.setMfday(-1);
        order.setPayinfo(Arrays.asList(new OrderInfoResponse.PayinfoBean("Month", 0, "12.5", 2, 30)));
        DataStore.saveOrderInfo(app, order);
        Bundle extras = new Bundle();
        extras.putBoolean("", true); // openDoubleOpen (all extras share one key)
        extras.putString("name", "Month");
        PayActivity activity = open(extras);
        // No pay cache time has been saved yet, so it counts as older than a day.
        assertTrue(DataStore.isPayCacheExpired(app, 24 * 3600 * 1000));
        server.stop(); // the re-fetched order would replace the stored one before recordPay reads it

        // errCode 0 is a successful payment.
        WXPayEntryActivity entry = deliver(wechatResult(0));

        assertTrue(entry.isFinishing());
        assertTrue(activity.isFinishing());
        assertFalse(DataStore.isPayCacheExpired(app, 24 * 3600 * 1000));
        assertTrue(OrderStatus.isPastOneDay());
        PayData record = PayManager.loadPayData();
        assertNotNull(record);
        assertEquals(0, record.priceType);
        // Checking 29 days rather than 30 leaves slack between the moment the record is made and
        // this assertion.
        assertTrue(record.payTime > System.currentTimeMillis() + 29L * 24 * 3600 * 1000);
        assertEquals(DoubleOpenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void successPollsUntilTheServerHasThePaidOrder() throws Exception {
        // Empty extras: only the polling after success is exercised here.
        open(new Bundle());
        deliver(wechatResult(0));
        // Waits for at least one NewOrderInfo request, so the paid state is set only after the
        // poll has begun.
        DoubleOpenActivityTest.await(() -> !server.requests("NewOrderInfo").isEmpty());
        server.markPaid(DeviceInfo.packageName, DeviceInfo.uniqueId, 1, 0);
        // Up to 200 checks, 50 ms apart (about 10 s), for the stored order to show pricetype 1.
        for (int i = 0; i < 200 && !paidOrderStored(); i++) {
            Thread.sleep(50);
        }
        assertTrue(paidOrderStored());
    }

    private boolean paidOrderStored() {
        OrderInfoResponse order = DataStore.getOrderInfo(app);
        return order != null && order.getPricetype() == 1;
    }

    @Test
    public void wechatErrorCancelAndOtherCodesOnlyToast() {
        PayActivity activity = open(new Bundle());
        // -1 is an error, -2 a cancel and -5 another code; each must show a toast.
        for (int code : new int[]{-1, -2, -5}) {
            // Reset so each code's toast is checked on its own.
            ShadowToast.reset();
            deliver(wechatResult(code));
            assertNotNull(ShadowToast.getLatestToast());
        }
        // After all three codes the pay screen is open, no cache time or record exists, and
        // nothing was started.
        assertFalse(activity.isFinishing());
        assertTrue(DataStore.isPayCacheExpired(app, 24 * 3600 * 1000));
        assertNull(PayManager.loadPayData());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void entryScreenFinishesOnAnIntentNotFromWechat() {
        PayActivity activity = open(new Bundle());
        // Only wx_token_key differs from a real success. The entry screen finishes without
        // touching the pay screen or the cache.
        Intent forged = wechatResult(0).putExtra("wx_token_key", "other");
        assertTrue(deliver(forged).isFinishing());
        assertFalse(activity.isFinishing());
        assertTrue(DataStore.isPayCacheExpired(app, 24 * 3600 * 1000));
    }
}
