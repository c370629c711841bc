/*
 * Checks through Robolectric's package manager that the merged manifest declares every activity
 * the app and its libraries start, that the launcher entry resolves to MainActivity, and that the
 * file provider maps a file under external storage to a content URI. One test reads the parsed
 * manifest, so nothing is started or created.
 */
package com.welnovo.solrolor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void everyStartedActivityIsDeclaredAndTheProviderServesExternalFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        for (String name : new String[]{"com.welnovo.solrolor.MainActivity", "com.solrolor.lib.DoubleOpenActivity",
                "com.solrolor.lib.selectapp.SelectAppActivity", "com.solrolor.lib.pay.PayActivity",
                "com.solrolor.lib.RefundActivity", "com.solrolor.lib.CustomerServiceActivity",
                "com.com.wechat.special.lib.AgreementActivity", "com.com.wechat.special.lib.SetCrashDetailActivity",
                "com.solrolor.camera.CameraActivity", "com.hello.wxspmy.wxapi.WXPayEntryActivity"}) {
            // getActivityInfo throws NameNotFoundException for a class the manifest does not
            // declare, so a missing entry fails here with its name rather than on a later
            // startActivity.
            assertEquals(name, pm.getActivityInfo(new ComponentName(app, name), 0).name);
        }
        assertEquals(MainActivity.class.getName(),
                pm.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        // FileProvider.getUriForFile throws IllegalArgumentException when no configured root
        // contains the file, so this also proves an external-storage root exists; its "ext" name
        // becomes the first path segment of the URI.
        File apk = new File(Environment.getExternalStorageDirectory(), "x/y.apk");
        assertEquals("content://com.hello.wxspmy/ext/x/y.apk",
                FileProvider.getUriForFile(app, "com.hello.wxspmy", apk).toString());
    }
}
