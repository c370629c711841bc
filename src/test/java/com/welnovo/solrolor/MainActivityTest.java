/*
 * Drives MainActivity under Robolectric against a local BackendServer. Each test registers channel
 * or order state on the server, runs a refresh, opens the screen and then checks views, started
 * activities, dialogs, toasts and the NewSaveOrder requests the server received. Much of the state
 * is static and outlives a test: RefreshThread's last-fetch times, DeviceInfo fields,
 * FeatureFlags, ClickThrottle and the stored order. Setup, teardown and the helpers restore it.
 * RefreshThread and OrderInfoTask threads are joined before assertions, so their results have
 * landed on disk and in the views.
 */
package com.welnovo.solrolor;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beauty.common.ActivityUtils;
import com.com.wechat.special.lib.AccountDialog;
import com.com.wechat.special.lib.ClickThrottle;
import com.hello.wxspmy.R;
import com.solrolor.camera.CameraActivity;
import com.solrolor.lib.DataStore;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.DoubleOpenActivity;
import com.solrolor.lib.OrderInfoTask;
import com.solrolor.lib.PayManager;
import com.solrolor.lib.RefreshThread;
import com.solrolor.lib.backend.BackendServer;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.selectapp.SelectAppActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welnovo.lib.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import unnamed.FeatureFlags;

/** The home screen of a returning user (guide seen, consent given), against the backend replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;
    private Application app;
    /**
     * pkg and uid are the keys the server uses to store channel and order state for this app and
     * device.
     */
    private String pkg;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        // Every request goes to the local server through this property, so it is set before any
        // screen opens and cleared in tearDown.
        System.setProperty("beautyapi.base", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        ActivityUtils.put(app, "hadfirstuse", true);
        ActivityUtils.setAgreed(app, true);
        // Both permissions are granted by default, so a tap only starts a permission request in
        // the test that denies them.
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        pkg = app.getPackageName();
        uid = FileUtils.getDeviceFingerprint();
    }

    @After
    public void tearDown() throws Exception {
        // Background threads are joined before the server stops, so a refresh still running cannot
        // reach a stopped server or write stored state into the next test.
        joinWorkers();
        resetFetchTimes();
        server.stop();
        System.clearProperty("beautyapi.base");
        FeatureFlags.cameraEnabled = false;
        FeatureFlags.personalCenterEnabled = false;
        FeatureFlags.serviceModeEnabled = false;
        FeatureFlags.NO_AD = false;
    }

    private void channel(int memotype) {
        // "\\n" is a backslash and an n, not a line break; the notice view is expected to show a
        // real newline. The memo is HTML, and only its text "memo" should appear.
        server.setChannel(pkg, DeviceInfo.channel, "line1\\nline2", memotype, "<b>memo</b>",
                server.baseUrl() + "/share", "data");
    }

    private static void resetFetchTimes() throws Exception {
        for (String name : new String[]{"lastLoginFetchTime", "lastChannelFetchTime", "lastKfFetchTime"}) {
            Field f = RefreshThread.class.getDeclaredField(name);
            f.setAccessible(true);
            // The fields are static, hence the null target; a zero time makes the next
            // RefreshThread treat all data as stale and fetch again.
            f.setLong(null, 0);
        }
    }

    /** Waits for the refresh and order threads the screen started. */
    private static void joinWorkers() throws InterruptedException {
        // Only threads alive at this snapshot are joined; a thread one of them starts later is not
        // waited for.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof RefreshThread || t instanceof OrderInfoTask) {
                t.join();
            }
        }
    }

    /** An earlier start's refresh stores what the server holds; the screen's own refresh then finds it fresh. */
    private void refresh() throws Exception {
        resetFetchTimes();
        DeviceInfo.initDeviceInfo(app);
        // run() executes on the test thread, so the server's data is stored before open() is
        // called.
        new RefreshThread(app, null, false).run();
    }

    private MainActivity open() throws InterruptedException {
        // The throttle is static; a click from an earlier test could otherwise swallow the first
        // tap of this one.
        ClickThrottle.reset();
        // setup() takes the activity through create, start and resume, which may start refresh and
        // order threads.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        joinWorkers();
        return a;
    }

    private MainActivity refreshAndOpen() throws Exception {
        refresh();
        return open();
    }

    private void tap(MainActivity a, int id) {
        ClickThrottle.reset();
        // The throttle is reset before each tap, so only a tap made without this helper can be
        // dropped.
        a.findViewById(id).performClick();
    }

    /** Idles the main looper until the tap has started an activity or shown a dialog. */
    private Object awaitResult() throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds, before the test fails.
        for (int i = 0; i < 200; i++) {
            // Idling runs callbacks that worker threads posted to the main looper, which is where
            // activity starts and dialogs happen.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The latest dialog may be one dismissed earlier in the same test, so it only counts
            // while it is showing.
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("nothing happened");
    }

    private static void assertStarted(Class<?> cls, Object result) {
        assertTrue("got " + result, result instanceof Intent);
        assertEquals(cls.getName(), ((Intent) result).getComponent().getClassName());
    }

    private static void assertErrorDialog(Object result) {
        assertTrue("got " + result, result instanceof AlertDialog);
        assertEquals("错误提示", shadowOf((AlertDialog) result).getTitle().toString());
    }

    private static int art(MainActivity a) {
        // Gives the resource id the image drawable was built from, so tests can compare against
        // mipmap ids.
        return shadowOf(((ImageView) a.findViewById(R.id.kh)).getDrawable()).getCreatedFromResId();
    }

    private static int visibility(MainActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private void storeOrder(int pricetype) {
        // Only the local copy changes; a later refresh would overwrite it, so callers follow this
        // with open() rather than refreshAndOpen().
        OrderInfoResponse order = DataStore.getOrderInfo(app);
        order.setPricetype(pricetype);
        DataStore.saveOrderInfo(app, order);
    }

    @Test
    public void paidDeviceSeesPaidStateFromSecondStart() throws Exception {
        // No refresh runs before the first open here, so that open starts with nothing stored.
        resetFetchTimes();
        DeviceInfo.uniqueId = DeviceInfo.imei = DeviceInfo.androidId = DeviceInfo.signature = null;  // a new process
        channel(2);
        server.markPaid(pkg, uid, 1, 0);
        // The first open only fetches the paid order in the background, so R.id.dk stays GONE; the
        // second open reads the stored order and shows the paid state, where the view is
        // INVISIBLE.
        assertEquals(View.GONE, visibility(open(), R.id.dk));
        assertEquals(View.INVISIBLE, visibility(open(), R.id.dk));
    }

    @Test
    public void openShowsNoticeWithLineBreaksAndHtmlMemo() throws Exception {
        channel(1);
        MainActivity a = refreshAndOpen();
        assertEquals("line1\nline2", ((TextView) a.findViewById(R.id.lg)).getText().toString());
        assertEquals(View.VISIBLE, visibility(a, R.id.f2));
        assertEquals("memo", ((TextView) a.findViewById(R.id.f2)).getText().toString().trim());
        // Memo type 1 shows the memo text but leaves R.id.dk hidden.
        assertEquals(View.GONE, visibility(a, R.id.dk));
    }

    @Test
    public void memoViewsFollowChannelAndOrder() throws Exception {
        // With the server down, the refresh stores no channel and both memo views stay GONE.
        server.stop();
        MainActivity a = refreshAndOpen();  // nothing from the server: no channel
        assertEquals(View.GONE, visibility(a, R.id.dk));
        assertEquals(View.GONE, visibility(a, R.id.f2));

        server.start();
        // The property is set again so it matches server.baseUrl() for the restarted server.
        System.setProperty("beautyapi.base", server.baseUrl());
        // Memo type 0 hides both memo views even with a channel present.
        channel(0);
        a = refreshAndOpen();
        assertEquals(View.GONE, visibility(a, R.id.dk));
        assertEquals(View.GONE, visibility(a, R.id.f2));

        channel(2);  // the server's unpaid order: the trial art, no demo link
        a = refreshAndOpen();
        assertEquals(R.mipmap.a3, art(a));
        assertEquals(View.GONE, visibility(a, R.id.dk));

        server.markPaid(pkg, uid, 1, 0);
        a = refreshAndOpen();
        // A paid order makes both views INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, visibility(a, R.id.dk));
        assertEquals(View.INVISIBLE, visibility(a, R.id.f2));

        storeOrder(5);  // trial over on the server, local trial unused
        // No refresh, so the screen reads the locally changed order.
        a = open();
        assertEquals(R.mipmap.a3, art(a));
        assertEquals(View.GONE, visibility(a, R.id.dk));

        // startTrial returns true on first use; after that, R.id.f2 shows the trial-used notice
        // and R.id.dk stays GONE.
        assertTrue(PayManager.startTrial());  // local trial used
        a = open();
        assertEquals("抱歉，您已免费试用过，请先充值！", ((TextView) a.findViewById(R.id.f2)).getText().toString());
        assertEquals(View.GONE, visibility(a, R.id.dk));
    }

    @Test
    public void cameraModeSkipsGuideAndMakeOpensCamera() throws Exception {
        // The guide is marked unseen, yet the assertNull below shows camera mode opens no dialog
        // for it.
        ActivityUtils.put(app, "hadfirstuse", false);
        FeatureFlags.cameraEnabled = true;
        server.markFree(pkg, uid);
        MainActivity a = refreshAndOpen();
        // Camera mode with a free order shows the a2 art rather than the trial art a3.
        assertEquals(R.mipmap.a2, art(a));
        assertEquals(View.GONE, visibility(a, R.id.fg));
        assertEquals(View.GONE, visibility(a, R.id.fc));
        assertTrue(((TextView) a.findViewById(R.id.lg)).getText().toString().contains("进入相机"));
        assertNull(ShadowDialog.getLatestDialog());

        tap(a, R.id.kh);
        // awaitResult is needed because the camera start may only come after callbacks posted to
        // the main looper.
        assertStarted(CameraActivity.class, awaitResult());
    }

    @Test
    public void titlesFollowFlags() throws Exception {
        FeatureFlags.personalCenterEnabled = true;
        MainActivity a = refreshAndOpen();
        assertEquals("个人中心", ((TextView) a.findViewById(R.id.lh)).getText().toString());
        assertEquals(R.mipmap.k, shadowOf(((ImageView) a.findViewById(R.id.fa)).getDrawable()).getCreatedFromResId());

        // The personal-center flag is still set, so the service-mode title wins when both are on.
        FeatureFlags.serviceModeEnabled = true;
        a = open();
        assertEquals("客服&退款", ((TextView) a.findViewById(R.id.lh)).getText().toString());
    }

    @Test
    public void consentAgreeStoresFlagAndRestarts() throws Exception {
        ActivityUtils.setAgreed(app, false);
        MainActivity a = refreshAndOpen();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ActivityUtils.isAgreed(app));
        // Agreeing restarts the screen in a fresh task and finishes the current one.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masked, so extra flags on the restart intent do not fail the check.
        assertEquals(flags, restart.getFlags() & flags);
        assertTrue(a.isFinishing());
    }

    @Test
    public void consentRefuseFinishes() throws Exception {
        ActivityUtils.setAgreed(app, false);
        MainActivity a = refreshAndOpen();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing leaves consent unset and finishes the screen without a restart.
        assertTrue(!ActivityUtils.isAgreed(app) && a.isFinishing());
    }

    @Test
    public void tapAsksForPermissionsAndDenialShowsToast() throws Exception {
        // Denied permissions make the tap start a permission request instead of opening the next
        // screen.
        shadowOf(app).denyPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        server.markPaid(pkg, uid, 1, 0);
        MainActivity a = refreshAndOpen();
        tap(a, R.id.dk);
        answerPermissions(a, new String[0], new int[0]);  // interrupted
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedActivity());

        tap(a, R.id.dk);
        // 0 is granted and -1 denied, so the toast names the denied WRITE_EXTERNAL_STORAGE and
        // nothing starts.
        answerPermissions(a, new int[]{0, -1});
        assertEquals("请去设置权限设置打开" + WRITE_EXTERNAL_STORAGE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        tap(a, R.id.dk);
        answerPermissions(a, new int[]{0, 0});
        // Once both are granted, the start happens right away, with no looper idling.
        assertStarted(DoubleOpenActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** The system's answer to the request the tap started. */
    private void answerPermissions(MainActivity a, int[] results) {
        answerPermissions(a, new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, results);
    }

    private void answerPermissions(MainActivity a, String[] names, int[] results) {
        Intent request = shadowOf(app).getNextStartedActivity();
        // Robolectric records Activity.requestPermissions as a started activity with this action;
        // receiveResult then feeds back the answer with the names and results extras, as the
        // framework does.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertEquals(Arrays.asList(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void makeWithFreeOrderAsksServerThenOpens() throws Exception {
        // A free order makes the tap send the server a type -2 order request, then open the next
        // screen and finish this one.
        server.markFree(pkg, uid);
        MainActivity a = refreshAndOpen();
        tap(a, R.id.kh);
        assertStarted(DoubleOpenActivity.class, awaitResult());
        // The server keeps each request by name; index 0 is the first one this test sent.
        assertEquals(-2, server.requests("NewSaveOrder").get(0).get("type").getAsInt());
        assertTrue(a.isFinishing());
    }

    @Test
    public void makeWithValidOrderOpensDirectly() throws Exception {
        // Price type 4 counts as a valid paid order, so the start is immediate and the server gets
        // no order request.
        server.markPaid(pkg, uid, 4, 0);
        MainActivity a = refreshAndOpen();
        tap(a, R.id.kh);
        assertStarted(DoubleOpenActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(a.isFinishing());
        assertTrue(server.requests("NewSaveOrder").isEmpty());
    }

    @Test
    public void makeWithUnpaidOrderRequestsDemo() throws Exception {
        // The server allows a demo, so the tap sends a type -1 request and, once accepted, the
        // stored order's price type becomes 2.
        server.allowDemo(pkg, uid, 600);
        MainActivity a = refreshAndOpen();
        tap(a, R.id.kh);
        a.findViewById(R.id.kh).performClick();  // a second tap within 500 ms is dropped
        assertStarted(DoubleOpenActivity.class, awaitResult());
        // A single request proves the untracked second tap was dropped by the throttle.
        assertEquals(1, server.requests("NewSaveOrder").size());
        assertEquals(-1, server.requests("NewSaveOrder").get(0).get("type").getAsInt());
        assertEquals(2, DataStore.getOrderInfo(app).getPricetype());
    }

    @Test
    public void makeRequestsRefusedByServerShowError() throws Exception {
        MainActivity a = refreshAndOpen();  // demo not allowed
        tap(a, R.id.kh);
        Object result = awaitResult();
        // The refused request ends in the error dialog, which is dismissed so awaitResult does not
        // pick it up again.
        assertErrorDialog(result);
        ((AlertDialog) result).dismiss();

        OrderInfoResponse order = DataStore.getOrderInfo(app);  // free here, not on the server
        order.setIsFree(0);
        DataStore.saveOrderInfo(app, order);
        a = open();
        tap(a, R.id.kh);
        assertErrorDialog(awaitResult());
        // Index 1 is this test's second request, sent after the refused demo request of the first
        // tap.
        assertEquals(-2, server.requests("NewSaveOrder").get(1).get("type").getAsInt());
    }

    @Test
    public void makeStartsLocalTrialWhenNoDemoApplies() throws Exception {
        // Price type 3 is stored only locally, so the tap starts the local trial without asking
        // the server.
        storeOrderAfterRefresh(3);
        MainActivity a = open();
        tap(a, R.id.kh);
        assertStarted(DoubleOpenActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(server.requests("NewSaveOrder").isEmpty());
    }

    private void storeOrderAfterRefresh(int pricetype) throws Exception {
        refresh();
        storeOrder(pricetype);
    }

    @Test
    public void memoLinkOpensDirectlyWhenUsable() throws Exception {
        // Price type 2 with a value of 600 makes the memo link open the next screen directly, with
        // no order request.
        server.markPaid(pkg, uid, 2, 600);
        MainActivity a = refreshAndOpen();
        tap(a, R.id.dk);
        assertStarted(DoubleOpenActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(server.requests("NewSaveOrder").isEmpty());
    }

    @Test
    public void shareBoardSharesTextToWeixinAndLinkToQq() throws Exception {
        channel(3);
        MainActivity a = refreshAndOpen();
        // With memo type 3, tapping R.id.f2 opens a share board with three items.
        a.findViewById(R.id.f2).performClick();
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, board.getItems().length);
        board.clickOnItem(0);
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        // Item 0 shares plain text that starts with the channel's share data and ends with the
        // share URL.
        assertTrue(share.getText().startsWith("data") && share.getText().endsWith(server.baseUrl() + "/share"));

        a.findViewById(R.id.f2).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Item 2 shares the URL as link media instead of text.
        assertEquals(server.baseUrl() + "/share", ShareAction.getLastShare().getMedia().toUrl());

        // The share callback is invoked by hand; its error message is appended to the failure
        // toast.
        ShareAction.getLastShare().getCallback().onError(SHARE_MEDIA.QQ, new Exception("x"));
        assertEquals("分享失败x", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedShareShowsToastAndRecordsIt() throws Exception {
        channel(3);
        MainActivity a = refreshAndOpen();
        a.findViewById(R.id.f2).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A finished share shows the success toast and also sends a type -3 order request from a
        // worker thread, which is why the workers are joined before checking the server.
        ShareAction.getLastShare().getCallback().onResult(SHARE_MEDIA.WEIXIN_CIRCLE);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        joinWorkers();
        assertEquals(-3, server.requests("NewSaveOrder").get(0).get("type").getAsInt());
    }

    @Test
    public void pickerOpensSelectApp() throws Exception {
        MainActivity a = refreshAndOpen();
        a.findViewById(R.id.fe).performClick();
        // The picker starts SelectAppActivity with no server round trip.
        assertStarted(SelectAppActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void personalButtonOpensAccountDialogInPersonalCenterMode() throws Exception {
        FeatureFlags.personalCenterEnabled = true;
        MainActivity a = refreshAndOpen();
        tap(a, R.id.fa);
        // In personal-center mode, tapping R.id.fa opens the account dialog and leaves the
        // selector image checked.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountDialog);
        assertTrue(((com.wechat.special.app.SelectorImageView) a.findViewById(R.id.fa)).isChecked());
    }
}
