/*
 * Application entry that prepares the app container and SDKs for each process. attachBaseContext
 * sets ModuleList modes and initialises AppContext2 before anything else, then optionally starts
 * JalsaVelCore and JLibrary. onCreate picks a branch from AppContext2's state: pending install,
 * sub process or host mode. Analytics is only pre-initialised, and crash reporting is not started,
 * until the user agreement is accepted.
 */
package com.welnovo.solrolor;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.beauty.common.ActivityUtils;
import com.beauty.common.ProcessUtils;
import com.bun.miitmdid.core.JLibrary;
import com.com.wechat.special.lib.DensityUtils;
import com.jalsavel.lib.core.JalsaVelCore;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.solrolor.lib.AppMode;
import com.solrolor.lib.DataStore;
import com.solrolor.lib.DeviceInfo;

import java.io.IOException;

import unnamed.AppContext2;
import unnamed.FeatureFlags;
import unnamed.LaunchSwitches;
import unnamed.InstallResult;
import unnamed.ModuleList;
import unnamed.ConfigStore;
import unnamed.PluginSetup;

public class VApp extends Application {

    /**
     * Set at the start of onCreate, so getInstance returns null before then.
     */
    private static VApp instance;

    public static VApp getInstance() {
        return instance;
    }

    /**
     * Caches density, screen size in pixels and dp, and the status bar height into DensityUtils
     * statics. Only the sub-process and host-mode branches call it.
     */
    private void initScreenMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DensityUtils.scaledDensity = dm.density;
        DensityUtils.widthPixels = dm.widthPixels;
        DensityUtils.heightPixels = dm.heightPixels;
        DensityUtils.statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
        DensityUtils.widthDp = DensityUtils.pxToDpWithContext(getApplicationContext(), dm.widthPixels);
        DensityUtils.heightDp = DensityUtils.pxToDpWithContext(getApplicationContext(), dm.heightPixels);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Beta.enableHotfix = false;
        // A failure while initialising the container is printed and startup continues.
        try {
            ModuleList.sandboxMode = FeatureFlags.sandboxEnabled;
            ModuleList.debugMode = false;
            AppContext2.getInstance().init(newBase);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (FeatureFlags.jalsaVelEnabled) {
            JalsaVelCore.getInstance().init(this);
            JalsaVelCore.getInstance().start();
        }

        // JLibrary starts only when LaunchSwitches allows it, and its errors are printed without
        // stopping startup.
        if (LaunchSwitches.isEnabled()) {
            try {
                JLibrary.InitEntry(newBase);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // With an install pending, progress and results are reported as toasts. A successful
        // install prepares dex for the package and names it as an update or a new install.
        if (AppContext2.getInstance().hasPendingInstall()) {
            AppContext2.getInstance().setInstallListener(new AppContext2.InstallListener() {
                @Override
                public void onUninstalled(String packageName) {
                    Toast.makeText(VApp.this, "Uninstall: " + packageName, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onInstalled(String apkPath) {
                    Toast.makeText(VApp.this, "Installing: " + apkPath, Toast.LENGTH_SHORT).show();
                    InstallResult ret = AppContext2.getInstance().getInstallResult(apkPath, 4);
                    String message;
                    if (ret.success) {
                        try {
                            AppContext2.getInstance().prepareDex(ret.packageName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (ret.update) {
                            message = "Update: " + ret.packageName + " success!";
                        } else {
                            message = "Install: " + ret.packageName + " success!";
                        }
                    } else {
                        message = "Install failed: " + ret.error;
                    }
                    Toast.makeText(VApp.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (AppContext2.getInstance().isSubProcess()) {
            initScreenMetrics();
        } else if (AppContext2.getInstance().isHostMode()) {
            initScreenMetrics();
            AppContext2.getInstance().setInstallListener(new HostInstallListener());
            AppContext2.getInstance().setInstallListener(new HostDefaultListener());
        }

        // MMKV is initialised only in the main process.
        if (ProcessUtils.isMainProcess()) {
            MMKV.initialize(this);
        }

        boolean agreed = ActivityUtils.isAgreed(this);

        // Analytics is set up in every process except host mode. PluginSetup also skips sub
        // processes.
        if (!AppContext2.getInstance().isHostMode()) {
            if (!agreed) {
                // Until the agreement is accepted, analytics is only pre-initialised; full init
                // waits for a later launch after consent.
                UMConfigure.preInit(this, "", "");
            } else {
                UMConfigure.init(this, "", "", UMConfigure.DEVICE_TYPE_PHONE, null);
            }
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setLogEnabled(false);

            if (!AppContext2.getInstance().isSubProcess()) {
                PluginSetup.setup(this);
            }
        }

        DeviceInfo.setProcessName(AppContext2.getInstance().getCurrentProcess());
        AppMode.apply(AppContext2.getInstance().getCurrentProcess());
        // Crash reporting starts only after the agreement is accepted.
        if (agreed) {
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }

        ConfigStore.getInstance().setAppConfig(DataStore.getConfig());
    }

}
