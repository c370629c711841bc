/*
 * Checks the backup fields RequestBuilder.buildRequestJson adds from the local pay record: bakid,
 * baktime and the isf sync flag. Each test does three steps: store an order with a chosen
 * pricetype and mfday, record a purchase through PayManager, and parse the request JSON with Gson.
 * tearDown turns FeatureFlags.useLocalPayData back on and clears the static uniqueId set in setUp.
 */
package com.solrolor.lib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrolor.lib.bean.OrderInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.AppContext2;
import unnamed.FeatureFlags;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext2.getInstance().init(app);
        DeviceInfo.uniqueId = "ABC123";
    }

    @After
    public void tearDown() {
        FeatureFlags.useLocalPayData = true;
        DeviceInfo.uniqueId = null;
    }

    private void storeOrder(int pricetype, long mfday) {
        OrderInfoResponse order = new OrderInfoResponse();
        order.setPricetype(pricetype);
        order.setMfday(mfday);
        // Two price items: type 1 lasting 30 and type 2 lasting 3 (the last argument). The timed
        // test relies on recordPay(2) picking the second one.
        order.setPayinfo(Arrays.asList(new OrderInfoResponse.PayinfoBean("a", 1, "9", 2, 30),
                new OrderInfoResponse.PayinfoBean("b", 2, "5", 3, 3)));
        DataStore.saveOrderInfo(app, order);
    }

    private static JsonObject body() {
        return JsonParser.parseString(RequestBuilder.buildRequestJson()).getAsJsonObject();
    }

    @Test
    public void lifetimeBackupOverAnUnpaidOrderAsksForSync() {
        storeOrder(0, -1);
        PayManager.recordPay(1);
        JsonObject body = body();
        // The id goes out lower-cased: "ABC123" from setUp comes back as "abc123".
        assertEquals("abc123", body.get("bakid").getAsString());
        // recordPay(1) yields a baktime of -1 over an unpaid order, and isf asks for a sync.
        assertEquals(-1, body.get("baktime").getAsLong());
        assertEquals(1, body.get("isf").getAsInt());
        // Saving the pay cache time turns isf off on the next request, so the sync is requested
        // only until that time is saved.
        DataStore.savePayCacheTime(app);
        assertEquals(0, body().get("isf").getAsInt());
    }

    @Test
    public void timedBackupSyncsOnlyWhenItOutlastsTheOrderByADay() {
        // mfday is 2 days plus 3600 s. Against the 3-day backup, the backup outlasts the order by
        // less than a day, so isf is 0. Against an order of only 3600 s it outlasts by more than a
        // day, so isf becomes 1.
        storeOrder(3, 2 * 24 * 3600 + 3600);
        PayManager.recordPay(2);
        assertEquals(0, body().get("isf").getAsInt());
        storeOrder(3, 3600);
        assertEquals(1, body().get("isf").getAsInt());
    }

    @Test
    public void noBackupFieldsWhenLocalPayDataIsOff() {
        storeOrder(0, -1);
        PayManager.recordPay(1);
        FeatureFlags.useLocalPayData = false;
        JsonObject body = body();
        // With the flag off, bakid is empty and isf is 0 even though a lifetime record exists.
        assertEquals("", body.get("bakid").getAsString());
        assertEquals(0, body.get("isf").getAsInt());
    }
}
