/*
 * Drives DoubleOpenActivity, which installs the app chosen in AppStorage into the AppContext2
 * sandbox and launches it. installHost and guest put a fake host package on the device, the latter
 * with a TestApks build at version 7. await pumps the main looper while worker threads finish. The
 * tests cover a plain install and launch, an app already in the sandbox, a privacy consent dialog,
 * a popup notice switched on by the stored order's ispop, an error view with a customer-service
 * link, and a base build downloaded from BackendServer when the order sets useser and ishh.
 * tearDown restores the static flags and the base-URL property.
 */
package com.solrolor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.beauty.common.ActivityUtils;
import com.google.gson.Gson;
import com.solrolor.lib.backend.BackendServer;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.selectapp.AppStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import unnamed.AppContext2;
import com.hello.wxspmy.R;
import unnamed.FeatureFlags;
import unnamed.LaunchSwitches;
import unnamed.FileHashes;
import unnamed.PopupNoticeManager;
import unnamed.PackageState;

@RunWith(RobolectricTestRunner.class)
public class DoubleOpenActivityTest {
    private static final String GUEST = "com.example.guest";
    /**
     * Gives each test fresh folders for built APKs.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared sandbox; getPackageState(pkg, 0) returning null means the package is not installed
     * there.
     */
    private final AppContext2 sandbox = AppContext2.getInstance();

    @Before
    public void setUp() {
        // Consent is granted by default, so only the tests that clear it see the consent dialog.
        ActivityUtils.setAgreed(app, true);
    }

    @After
    public void tearDown() {
        FeatureFlags.armType = 1;
        FeatureFlags.useDialogDownload = true;
        // One test sets launchAllowed true, so the default is restored here.
        LaunchSwitches.launchAllowed = false;
        System.clearProperty("beautyapi.base");
    }

    /** Puts pkg on the device with its APK at sourceDir and, if asked, a MAIN/LAUNCHER activity. */
    public static void installHost(String pkg, String sourceDir, boolean launcher) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = sourceDir;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers the package with its sourceDir, where the activity finds the APK.
        pm.installPackage(pi);
        if (launcher) {
            // The launcher activity is pkg + ".Main" with a MAIN / LAUNCHER filter; without it,
            // the nolauncher case shows the error view.
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    /** Runs the main looper while the worker threads finish, until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. Idling runs callbacks that worker
        // threads posted, and the final assert fails if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private File guest(String pkg, boolean launcher) throws Exception {
        // Built at version code 7, which the sandbox state later reports.
        File apk = TestApks.build(tmp.newFolder(), pkg, 7);
        installHost(pkg, apk.getPath(), launcher);
        return apk;
    }

    private static DoubleOpenActivity start() {
        return Robolectric.buildActivity(DoubleOpenActivity.class).setup().get();
    }

    private static boolean errorShown(Activity a) {
        // The error state: the customer-service view is shown and txtBiantai is hidden.
        return a.findViewById(R.id.txtKefu).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.txtBiantai).getVisibility() == View.GONE;
    }

    private void saveOrder(String json) {
        // Gson leaves fields missing from the JSON at their defaults, so {"ispop":1} sets only
        // ispop.
        DataStore.saveOrderInfo(app, new Gson().fromJson(json, OrderInfoResponse.class));
    }

    private void assertGuestLaunched(String pkg) {
        // getNextStartedActivity takes the next recorded start, or null if there is none; the
        // launch must carry FLAG_ACTIVITY_NEW_TASK.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(pkg, started.getComponent().getPackageName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling afterwards lets work the click posted run before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installsChosenAppInSandboxAndLaunchesIt() throws Exception {
        AppStorage.setCurrentApp(app, GUEST);
        File apk = guest(GUEST, true);
        DoubleOpenActivity a = start();
        await(a::isFinishing);
        PackageState state = sandbox.getPackageState(GUEST, 0);
        // The state's signature field holds the APK path, and versionCode comes from the build.
        assertEquals(apk.getPath(), state.signature);
        assertEquals(7, state.versionCode);
        assertGuestLaunched(GUEST);
    }

    @Test
    public void appAlreadyInSandboxIsLaunchedDirectly() throws Exception {
        AppStorage.setCurrentApp(app, GUEST);
        // Puts the app into the sandbox beforehand, so the activity launches it without
        // installing.
        sandbox.verify(guest(GUEST, true).getPath(), 40);
        DoubleOpenActivity a = start();
        await(a::isFinishing);
        assertGuestLaunched(GUEST);

        // With launchAllowed true, the activity stops at txtBiantai instead: txtKefu hides, and
        // the activity finishes only when txtBiantai is clicked.
        LaunchSwitches.launchAllowed = true;
        DoubleOpenActivity b = start();
        View biantai = b.findViewById(R.id.txtBiantai);
        await(() -> b.findViewById(R.id.txtKefu).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, biantai.getVisibility());
        assertFalse(b.isFinishing());
        biantai.performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void unreadableApkOrNoLauncherShowsErrorWithServiceLink() throws Exception {
        AppStorage.setCurrentApp(app, "com.example.broken");
        File junk = tmp.newFile("junk.apk");
        // Bytes that are not an APK make the install fail: no package state, the error view
        // appears, and txtKefu opens CustomerServiceActivity.
        Files.write(junk.toPath(), "not an apk".getBytes());
        installHost("com.example.broken", junk.getPath(), true);
        DoubleOpenActivity a = start();
        await(() -> errorShown(a));
        assertNull(sandbox.getPackageState("com.example.broken", 0));
        a.findViewById(R.id.txtKefu).performClick();
        assertEquals(CustomerServiceActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppStorage.setCurrentApp(app, "com.example.nolauncher");
        guest("com.example.nolauncher", false);
        DoubleOpenActivity b = start();
        await(() -> errorShown(b));
        // Without a launcher the install succeeds, but nothing starts and the activity stays open
        // on the error view.
        assertNotNull(sandbox.getPackageState("com.example.nolauncher", 0));
        assertFalse(b.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void privacyGateAsksForConsent() throws Exception {
        ActivityUtils.setAgreed(app, false);
        AppStorage.setCurrentApp(app, GUEST);
        guest(GUEST, true);
        DoubleOpenActivity a = start();
        // The consent dialog comes before any install; accepting saves consent and the flow
        // continues to launch.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(sandbox.getPackageState(GUEST, 0));
        click(DialogInterface.BUTTON_POSITIVE);
        await(a::isFinishing);
        assertTrue(ActivityUtils.isAgreed(app));
        assertGuestLaunched(GUEST);

        ActivityUtils.setAgreed(app, false);
        // Consent was cleared again, so the dialog returns; declining finishes without starting
        // anything.
        DoubleOpenActivity b = start();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(b.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void popupGateShowsNoticeUntilRefused() throws Exception {
        saveOrder("{\"ispop\":1}");
        AppStorage.setCurrentApp(app, GUEST);
        guest(GUEST, true);
        DoubleOpenActivity a = start();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // With ispop 1, a notice naming the package is shown; accepting continues to the launch.
        assertTrue(shadowOf(notice).getMessage().toString().contains(GUEST));
        click(DialogInterface.BUTTON_POSITIVE);
        await(a::isFinishing);
        assertGuestLaunched(GUEST);

        DoubleOpenActivity b = start();
        // Declining disables the popup through PopupNoticeManager and finishes without a launch.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(b.isFinishing());
        assertTrue(PopupNoticeManager.isPopupDisabled(app));
        assertNull(shadowOf(app).getNextStartedActivity());

        int shown = ShadowAlertDialog.getShownDialogs().size();
        DoubleOpenActivity c = start();
        await(c::isFinishing);
        // The popup is now disabled, so no new dialog is shown and the app launches directly.
        assertEquals(shown, ShadowAlertDialog.getShownDialogs().size());
        assertGuestLaunched(GUEST);
    }

    @Test
    public void forcedBaseBuildIsDownloadedCheckedAndInstalled() throws Exception {
        BackendServer server = new BackendServer();
        server.start();
        System.setProperty("beautyapi.base", server.baseUrl());
        try {
            // useser and ishh make the activity need a base build from the server. With no file 2
            // served, the error view appears and the sandbox has no plugins.
            saveOrder("{\"useser\":1,\"ishh\":1}");
            DoubleOpenActivity a = start();
            await(() -> errorShown(a));
            assertTrue(sandbox.getPlugins(0).isEmpty());

            File apk = TestApks.build(tmp.newFolder(), "com.example.base", 9);
            // File 2 now serves a version-9 base APK. The next start downloads and installs it,
            // and the installed file must hash the same as the built one.
            server.putFile(2, Files.readAllBytes(apk.toPath()));
            start();
            await(() -> sandbox.getPackageState("com.example.base", 0) != null);
            PackageState state = sandbox.getPackageState("com.example.base", 0);
            assertEquals(9, state.versionCode);
            assertEquals(FileHashes.md5(apk), FileHashes.md5(new File(state.signature)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void baseBuildWithAnotherMd5IsDeletedAndReported() throws Exception {
        BackendServer server = new BackendServer().start();
        System.setProperty("beautyapi.base", server.baseUrl());
        try {
            saveOrder("{\"useser\":1,\"ishh\":1}");
            server.putFile(2, Files.readAllBytes(TestApks.build(tmp.newFolder(), "com.example.base", 9).toPath()));
            // The announced digest does not match the file, so the downloaded copy at the storage
            // path for id 2 must be gone, the error view shown, and nothing installed.
            server.announceMd5(2, "0");
            DoubleOpenActivity a = start();
            await(() -> errorShown(a));
            assertFalse(new File(StoragePaths.buildStoragePath(app, DoubleOpenActivity.selectedPackageName, 2)).isFile());
            assertTrue(sandbox.getPlugins(0).isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void activityResultRunsTheFlowOnce() {
        // Without consent, start shows the dialog. onActivityResult then runs the flow once more,
        // adding exactly one dialog whatever codes it is given.
        ActivityUtils.setAgreed(app, false);
        DoubleOpenActivity a = start();
        int shown = ShadowAlertDialog.getShownDialogs().size();
        a.onActivityResult(9999, 1000, null);
        assertEquals(shown + 1, ShadowAlertDialog.getShownDialogs().size());
    }
}
