// Stands in for the sandbox engine: one host process that records installs and launches through the host.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solrolor.lib.DoubleOpenActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppContext2 {
    private static final AppContext2 INSTANCE = new AppContext2();
    private static final String REGISTRY = "sandbox_registry";

    private Context base;
    private Application tracked;
    private Activity currentActivity;
    private final List<InstallListener> listeners = new ArrayList<>();

    public interface InstallListener {
        void onUninstalled(String packageName);

        void onInstalled(String apkPath);
    }

    public static AppContext2 getInstance() {
        return INSTANCE;
    }

    public void init(Context base) {
        this.base = base;
        currentActivity = null;
        listeners.clear();
    }

    private Context host() {
        if (base == null) {
            return null;
        }
        Context app = base.getApplicationContext();
        return app != null ? app : base;
    }

    /** Registers the activity tracking on the Application the first time a member sees it. */
    private Context track() {
        Context ctx = host();
        if (ctx instanceof Application && ctx != tracked) {
            tracked = (Application) ctx;
            currentActivity = null;
            tracked.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) {}
                @Override public void onActivityStarted(Activity a) {}
                @Override public void onActivityResumed(Activity a) { currentActivity = a; }
                @Override public void onActivityPaused(Activity a) {}
                @Override public void onActivityStopped(Activity a) {}
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                @Override public void onActivityDestroyed(Activity a) {
                    if (currentActivity == a) {
                        currentActivity = null;
                    }
                }
            });
        }
        return ctx;
    }

    public Context getContext() {
        return track();
    }

    public Context getApplicationContext() {
        return track();
    }

    public PackageManager getPackageManager() {
        return track().getPackageManager();
    }

    public Activity getCurrentActivity() {
        track();
        return currentActivity;
    }

    public String getCurrentProcess() {
        track();
        return Application.getProcessName();
    }

    public boolean hasPendingInstall() {
        return getCurrentProcess().endsWith(":pending");
    }

    public boolean isHostMode() {
        return getCurrentProcess().endsWith(":host");
    }

    public boolean isSubProcess() {
        String process = getCurrentProcess();
        return process.contains(":") && !hasPendingInstall() && !isHostMode();
    }

    public void setInstallListener(InstallListener listener) {
        track();
        listeners.add(listener);
    }

    /** Test hook: a guest asks the host to install the APK at apkPath. */
    public void requestInstall(String apkPath) {
        for (InstallListener listener : new ArrayList<>(listeners)) {
            listener.onInstalled(apkPath);
        }
    }

    public CheckResult verify(String apkPath, int flags) {
        InstallResult result = install(apkPath);
        CheckResult check = new CheckResult();
        check.ok = result.success;
        check.message = result.success ? result.packageName : result.error;
        return check;
    }

    public InstallResult getInstallResult(String apkPath, int flags) {
        return install(apkPath);
    }

    private InstallResult install(String apkPath) {
        InstallResult result = new InstallResult();
        ApkInfo info;
        try {
            File file = new File(apkPath);
            if (!file.isFile()) {
                result.error = "no such file: " + apkPath;
                return result;
            }
            info = ApkParser.parse(file, false);
        } catch (Throwable e) {
            result.error = "cannot read " + apkPath + ": " + e;
            return result;
        }
        if (info == null || info.packageName == null) {
            result.error = "not an APK: " + apkPath;
            return result;
        }
        SharedPreferences sp = registry();
        result.update = sp.contains(info.packageName);
        sp.edit().putString(info.packageName, info.versionCode + ":" + apkPath).commit();
        result.success = true;
        result.packageName = info.packageName;
        return result;
    }

    private SharedPreferences registry() {
        return track().getSharedPreferences(REGISTRY, Context.MODE_PRIVATE);
    }

    private static PackageState toState(String record) {
        int i = record.indexOf(':');
        PackageState state = new PackageState();
        state.versionCode = Integer.parseInt(record.substring(0, i));
        state.signature = record.substring(i + 1);
        return state;
    }

    public void prepareDex(String packageName) throws IOException {
    }

    public PackageState getPackageState(String packageName, int userId) {
        String record = registry().getString(packageName, null);
        return record == null ? null : toState(record);
    }

    public void refresh() {
    }

    public List<PluginInfo> getPlugins(int userId) {
        List<PluginInfo> list = new ArrayList<>();
        for (Map.Entry<String, ?> e : registry().getAll().entrySet()) {
            PackageState state = toState((String) e.getValue());
            list.add(new PluginInfo(e.getKey(), state.signature, state.versionCode));
        }
        return list;
    }

    public String defaultPackage() {
        return DoubleOpenActivity.basePackageName;
    }

    public void exitHost() {
    }
}
