/*
 * Robolectric tests that drive AccountDialog against a local BackendServer. setUp starts the
 * server, points the beautyapi.base property at it and initializes DeviceInfo; tearDown stops the
 * server and clears the property. Each test opens the dialog with a phone number and code filled
 * in and clicks buttons. It then waits with DoubleOpenActivityTest.await for the asynchronous
 * server round trip before checking views, the stored login and the recorded requests.
 */
package com.com.wechat.special.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hello.wxspmy.R;
import com.solrolor.lib.DataStore;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.DoubleOpenActivityTest;
import com.solrolor.lib.backend.BackendServer;
import com.solrolor.lib.bean.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personal centre against the backend replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogTest {
    private static final String PHONE = "13800000000";
    private BackendServer server;
    private Activity activity;
    private AccountDialog dialog;

    @Before
    public void setUp() {
        server = new BackendServer().start();
        // Set before any dialog is created, so the dialog's requests go to the local server.
        System.setProperty("beautyapi.base", server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Must run first, because the login test reads DeviceInfo.packageName and uniqueId.
        DeviceInfo.initDeviceInfo(activity.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("beautyapi.base");
    }

    private void open() {
        dialog = new AccountDialog(activity);
        // The fields are filled after show, so the dialog's views must exist by then.
        dialog.show(-13);
        ((EditText) dialog.findViewById(R.id.etPhone)).setText(PHONE);
        ((EditText) dialog.findViewById(R.id.etCode)).setText("123456");
    }

    private View view(int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void getCodeSendsThePhoneToTheServer() throws Exception {
        open();
        assertEquals(View.VISIBLE, view(R.id.login_layout).getVisibility());
        view(R.id.btnGetCode).performClick();
        // Waits until the server has issued a code for this phone, then checks the username field
        // of the first recorded request.
        DoubleOpenActivityTest.await(() -> server.verificationCode(PHONE) != null);
        assertEquals(PHONE, server.requests("GetVerificationCode").get(0).get("username").getAsString());
    }

    @Test
    public void failedLoginShowsTheErrorLineAndStoresNothing() throws Exception {
        open();
        view(R.id.btnLogin).performClick();
        // No login is registered on the server, so the attempt fails; the error line appearing
        // marks the end of the round trip.
        DoubleOpenActivityTest.await(() -> view(R.id.tvLoginError).getVisibility() == View.VISIBLE);
        // A failed login must leave the stored result empty and keep the account view hidden.
        assertNull(DataStore.getLoginResult(activity));
        assertEquals(View.GONE, view(R.id.account_layout).getVisibility());
    }

    @Test
    public void loggedInShowsUserAndLogoutClearsAndRefreshes() throws Exception {
        // Registers a matching login on the server and also saves it locally, so the dialog opens
        // already logged in.
        server.addLogin(DeviceInfo.packageName, DeviceInfo.uniqueId, "u1", "t1");
        LoginResponse login = new LoginResponse();
        login.setUid("u1");
        login.setToken("t1");
        login.setUsername(PHONE);
        DataStore.saveLoginResult(activity, login);
        open();
        assertEquals(View.VISIBLE, view(R.id.account_layout).getVisibility());
        // The stored username is shown as entered.
        assertEquals(PHONE, ((TextView) view(R.id.tvUsername)).getText().toString());

        view(R.id.btnLogout).performClick();
        // Logout clears the stored login at once, before any server call finishes.
        assertNull(DataStore.getLoginResult(activity));
        assertEquals(View.VISIBLE, view(R.id.login_layout).getVisibility());
        // Waits for a GetKfInfo request, then expects exactly one NewOrderInfo request recorded in
        // total.
        DoubleOpenActivityTest.await(() -> !server.requests("GetKfInfo").isEmpty());
        assertEquals(1, server.requests("NewOrderInfo").size());
    }
}
