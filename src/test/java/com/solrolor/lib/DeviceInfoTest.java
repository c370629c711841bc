/*
 * Sets a version code and one signature on the package info Robolectric holds for the app, runs
 * DeviceInfo.initDeviceInfo, and checks the static fields it fills. reset puts versionCode back to
 * BuildInfo.VERSION_CODE and clears the identity fields.
 */
package com.solrolor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.welnovo.lib.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BuildInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @After
    public void reset() {
        DeviceInfo.versionCode = BuildInfo.VERSION_CODE;
        DeviceInfo.uniqueId = DeviceInfo.imei = DeviceInfo.androidId = DeviceInfo.signature = null;
    }

    @Test
    public void initReadsIdentityFromThePackageAndDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the PackageInfo the package manager hands out, so init reads 276 and the two-byte
        // signature.
        PackageInfo pi = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        pi.versionCode = 276;
        pi.signatures = new Signature[] {new Signature(new byte[] {1, 2})};
        DeviceInfo.initDeviceInfo(app);
        assertEquals(276, DeviceInfo.versionCode);
        // The signature field is compared with a fixed hex string.
        assertEquals("0cb988d042a7f28dd5fe2b55b3f5ac7a", DeviceInfo.signature);
        // imei is empty here, and uniqueId equals the device fingerprint.
        assertEquals("", DeviceInfo.imei);
        assertEquals(FileUtils.getDeviceFingerprint(), DeviceInfo.uniqueId);
        // Throws NumberFormatException if channel is not numeric, which fails the test.
        Integer.parseInt(DeviceInfo.channel);
        // A 16-character token of ASCII letters and digits only.
        assertTrue(DeviceInfo.randomToken(16).matches("[A-Za-z0-9]{16}"));
    }
}
