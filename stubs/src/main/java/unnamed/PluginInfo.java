// Stands in for the sandbox engine: one app recorded in the sandbox.
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class PluginInfo {
    public String packageName;
    private final String apkPath;
    private final int versionCode;

    PluginInfo(String packageName, String apkPath, int versionCode) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.versionCode = versionCode;
    }

    public PackageInfo getPackageInfo(int userId) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = packageName;
        pi.versionCode = versionCode;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = packageName;
        pi.applicationInfo.sourceDir = apkPath;
        return pi;
    }
}
