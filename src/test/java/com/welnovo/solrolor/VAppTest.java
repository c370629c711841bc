/*
 * Starts VApp as each of its processes and checks what its startup does in each. startAs() sets
 * the process name and calls onCreate(), and the tests then read state recorded in static fields
 * of analytics, device-id, density and sandbox classes. Because those statics outlive a single
 * test, reset() puts them back after each one, and startAs() clears the analytics recordings so
 * each test sees only its own start. The install tests go through the shared sandbox singleton and
 * read the resulting toasts.
 */
package com.welnovo.solrolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;

import com.bun.miitmdid.core.JLibrary;
import com.com.wechat.special.lib.DensityUtils;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.TestApks;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import unnamed.AppContext2;
import unnamed.FeatureFlags;
import unnamed.LaunchSwitches;

@RunWith(RobolectricTestRunner.class)
public class VAppTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Robolectric creates this Application from the manifest before each test; the tests call
     * onCreate again on the same object with a different process name.
     */
    private final VApp app = (VApp) RuntimeEnvironment.getApplication();
    private final AppContext2 sandbox = AppContext2.getInstance();

    @After
    public void reset() {
        FeatureFlags.jalsaVelEnabled = false;
        LaunchSwitches.enabled = false;
        JLibrary.initContext = null;
        UMConfigure.calls.clear();
        MobclickAgent.events.clear();
        DensityUtils.heightPixels = 0;
    }

    /**
     * The suffix chooses the process: "" is the main process, and ":pending", ":sub" and ":host"
     * are the others tested below; onCreate picks its branch from this name.
     */
    private void startAs(String suffix) {
        UMConfigure.calls.clear();
        MobclickAgent.events.clear();
        ShadowApplication.setProcessName(app.getPackageName() + suffix);
        app.onCreate();
    }

    /**
     * Checks that startup copied the real display size into DensityUtils; a process that skips
     * this step leaves heightPixels at the 0 that reset() sets.
     */
    private void assertMetrics() {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels, DensityUtils.widthPixels);
        assertEquals(dm.heightPixels, DensityUtils.heightPixels);
    }

    @Test
    public void mainStartPreInitsAnalyticsBeforeConsent() {
        startAs("");
        assertSame(app, VApp.getInstance());
        // The main process only pre-initialises analytics with logging off; the pageMode event is
        // the only one recorded, and heightPixels staying 0 shows this process does not fill
        // screen metrics.
        assertEquals(List.of("preInit", "setLogEnabled false"), UMConfigure.calls);
        assertEquals(List.of("pageMode AUTO"), MobclickAgent.events);
        assertEquals(app.getPackageName(), DeviceInfo.processName);
        assertTrue(new File(app.getFilesDir(), "mmkv").isDirectory());
        assertEquals(0, DensityUtils.heightPixels);
    }

    @Test
    public void attachStartsEngineCoreAndDeviceIdSdkWhenEnabled() {
        FeatureFlags.jalsaVelEnabled = true;
        LaunchSwitches.enabled = true;
        // A fresh VApp receives the Robolectric application as its base context, so with both
        // switches on the device-id library and the sandbox must both hold exactly that context.
        new VApp().attachBaseContext(app);
        assertSame(app, JLibrary.initContext);
        assertSame(app, sandbox.getContext());
    }

    @Test
    public void pendingInstallProcessInstallsWithToasts() throws Exception {
        startAs(":pending");
        File apk = TestApks.build(tmp.getRoot(), "a.b", 3);
        // The first request for package a.b is an install; the second request for the same package
        // and version is reported as an update, and a path with no file fails with a toast
        // prefixed "Install failed: ".
        sandbox.requestInstall(apk.getPath());
        assertEquals("Install: a.b success!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, sandbox.getPackageState("a.b", 0).versionCode);
        sandbox.requestInstall(apk.getPath());
        assertEquals("Update: a.b success!", ShadowToast.getTextOfLatestToast());
        sandbox.requestInstall(new File(tmp.getRoot(), "none.apk").getPath());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Install failed: "));
    }

    @Test
    public void subProcessFillsScreenMetrics() {
        startAs(":sub");
        assertMetrics();
        assertEquals(List.of("preInit", "setLogEnabled false"), UMConfigure.calls);
    }

    @Test
    public void hostModeInstallsSilentlyWithoutAnalytics() throws Exception {
        // Host mode fills metrics but records no analytics calls at all and installs without
        // showing any toast; the package state still proves the install happened.
        startAs(":host");
        assertMetrics();
        assertTrue(UMConfigure.calls.isEmpty());
        assertTrue(MobclickAgent.events.isEmpty());
        File apk = TestApks.build(tmp.getRoot(), "a.b", 3);
        sandbox.requestInstall(apk.getPath());
        assertNotNull(sandbox.getPackageState("a.b", 0));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
