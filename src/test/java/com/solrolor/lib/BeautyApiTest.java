/*
 * Exercises BeautyApi against a local BackendServer. setUp prepares the sandbox context and
 * DeviceInfo, then starts the server and points BeautyApi at it through the beautyapi.base system
 * property. Each test seeds the server by package, unique id or channel, calls BeautyApi, then
 * checks both the parsed reply and the request fields the server recorded. tearDown stops the
 * server, clears the property and nulls DeviceInfo's identity fields.
 */
package com.solrolor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solrolor.lib.backend.BackendServer;
import com.solrolor.lib.bean.ChannelInfoResponse;
import com.solrolor.lib.bean.GetOtherfileResponse;
import com.solrolor.lib.bean.OrderInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContext2;

@RunWith(RobolectricTestRunner.class)
public class BeautyApiTest {
    private BackendServer server;
    private String pkg;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.getInstance().init(app);
        DeviceInfo.initDeviceInfo(app);
        pkg = DeviceInfo.packageName;
        server = new BackendServer().start();
        // baseUrl is read after start, and BeautyApi picks up the server through this property.
        System.setProperty("beautyapi.base", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("beautyapi.base");
        DeviceInfo.uniqueId = DeviceInfo.imei = DeviceInfo.androidId = DeviceInfo.signature = null;
    }

    @Test
    public void orderCallsAnswerTheAccountsOrder() {
        // Price type 3 with 3600 s left; requiring mfday above 3590 allows a few seconds between
        // marking and reading.
        server.markPaid(pkg, DeviceInfo.uniqueId, 3, 3600);
        OrderInfoResponse order = BeautyApi.getOrderInfo();
        assertEquals(3, order.getPricetype());
        assertTrue(order.getMfday() > 3590);
        assertEquals(3, order.getPayinfo().size());
        // The first NewOrderInfo request carried this device's unique id.
        assertEquals(DeviceInfo.uniqueId, server.requests("NewOrderInfo").get(0).get("uniqueid").getAsString());

        // Until a login is added for u1 / t1, the app-user lookup returns null.
        assertNull(BeautyApi.getOrderInfoAppUser("u1", "t1"));
        server.addLogin(pkg, DeviceInfo.uniqueId, "u1", "t1");
        assertEquals(3, BeautyApi.getOrderInfoAppUser("u1", "t1").getPricetype());

        // saveOrder(-1) returns null, yet its request is still recorded at index 0, so the type-2
        // request is at index 1.
        assertNull(BeautyApi.saveOrder(-1));
        assertEquals(3, BeautyApi.saveOrder(2).getPricetype());
        assertEquals(2, server.requests("NewSaveOrder").get(1).get("type").getAsInt());
    }

    @Test
    public void channelMessageSplashErrorCodeAndFileCalls() {
        // The channel is keyed by package and DeviceInfo.channel, the same values BeautyApi sends.
        server.setChannel(pkg, DeviceInfo.channel, "hello", 1, "memo", "http://share", "data");
        server.setMessage(pkg, DeviceInfo.channel, "new", "old");
        ChannelInfoResponse channel = BeautyApi.getChannelInfo();
        assertEquals("hello", channel.getContent());
        assertEquals(1, channel.getMemotype());
        assertEquals("old", BeautyApi.getChannelMessage().getOldcontent());
        // With no splash ad configured, isad is 0.
        assertEquals(0, BeautyApi.getSplashAd().getIsad());

        assertNotNull(BeautyApi.reportError(4, "boom"));
        assertEquals("boom", server.requests("SaveError").get(0).get("errormsg").getAsString());
        // After the request, the server holds a code for that number.
        assertNotNull(BeautyApi.getVerificationCode("13800000000"));
        assertNotNull(server.verificationCode("13800000000"));

        // Before putFile, file 7 answers with state 1. After it, furl points to /files/7.apk on
        // this server with the fixed expected digest, and getWxOtherfile gives the same URL.
        assertEquals(1, BeautyApi.getOtherfile(7).getState());
        server.putFile(7, new byte[] {1, 2, 3});
        GetOtherfileResponse file = BeautyApi.getOtherfile(7);
        assertEquals(server.baseUrl() + "/files/7.apk", file.getFurl());
        assertEquals("5289df737df57326fcdd22597afb1fac", file.getMd5());
        assertEquals(file.getFurl(), BeautyApi.getWxOtherfile(7).getFurl());
    }

    @Test
    public void stoppedServerGivesNull() {
        // With the server stopped, every call returns null instead of throwing.
        server.stop();
        assertNull(BeautyApi.getOrderInfo());
        assertNull(BeautyApi.saveOrder(-3));
        assertNull(BeautyApi.getChannelInfo());
        assertNull(BeautyApi.getChannelMessage());
        assertNull(BeautyApi.getSplashAd());
        assertNull(BeautyApi.reportError(1, "x"));
        assertNull(BeautyApi.getWxOtherfile(1));
    }
}
