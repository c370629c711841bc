/*
 * Holds the app's and device's identity in static fields that request builders read, as AliPayTask
 * does when it fills a SaveOrderRequest. Build-time values supply defaults. initDeviceInfo, given
 * a Context, overwrites the package and version data from the PackageManager and fills signature,
 * uniqueId, imei and androidId, which stay null until it runs. randomToken draws letters and
 * digits from one shared SecureRandom.
 */
package com.solrolor.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solrolor.lib.pay.HexDigestUtil;
import com.welnovo.lib.FileUtils;

import java.security.SecureRandom;

import unnamed.BuildInfo;

/** Device and app identity that every server request sends. */
public class DeviceInfo {
    /**
     * There are 62 characters: 26 lower case, 26 upper case and 10 digits, and randomToken picks
     * each one uniformly.
     */
    private static final String TOKEN_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String packageName = BuildInfo.APPLICATION_ID;
    public static int versionCode = BuildInfo.VERSION_CODE;
    public static String versionName = BuildInfo.VERSION_NAME;
    public static String uniqueId;
    public static String imei;
    /**
     * Kept as text, but AliPayTask parses it with Integer.parseInt, so it must stay a decimal
     * integer.
     */
    public static String channel = "0";
    public static String androidId;
    public static String model = Build.MODEL;
    public static String brand = Build.BRAND;
    public static String signature;
    public static String sdkVersion = Build.VERSION.RELEASE;
    public static String processName;

    public static void setProcessName(String name) {
        processName = name;
    }

    public static void initDeviceInfo(Context context) {
        // Set to empty first, so signature is never null after this call, even when the package
        // lookup throws or returns no signatures.
        signature = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            packageName = pi.packageName;
            versionCode = pi.versionCode;
            versionName = pi.versionName;
            if (pi.signatures != null && pi.signatures.length > 0) {
                // Only the first signing certificate is digested; HexDigestUtil.hexDigest turns
                // its bytes into text.
                signature = HexDigestUtil.hexDigest(pi.signatures[0].toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These three run after the try block, so they are filled even when the package lookup
        // failed.
        uniqueId = FileUtils.getDeviceFingerprint();
        imei = readImei(context);
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String readImei(Context context) {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // A missing permission (SecurityException) or a null id both become "", so imei is
            // never null once initDeviceInfo has run.
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * For example, n = 8 gives eight characters such as letters and digits mixed, and n = 0 gives
     * ""; a negative n makes the StringBuilder constructor throw.
     */
    public static String randomToken(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(TOKEN_CHARS.charAt(RANDOM.nextInt(TOKEN_CHARS.length())));
        }
        return sb.toString();
    }
}
