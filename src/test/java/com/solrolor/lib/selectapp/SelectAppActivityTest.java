/*
 * Tests the app picker. SelectAppActivity builds its list from sandbox apps passed to AppContext2
 * and from host apps in Robolectric's PackageManager. AppListAdapter renders the rows,
 * AppIconLoader provides icons with a fallback, and a confirm dialog stores the chosen package in
 * AppStorage. Test APKs come from TestApks in a TemporaryFolder, and the last test follows the
 * stored choice into DoubleOpenActivity to see that package launched.
 */
package com.solrolor.lib.selectapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beauty.common.ActivityUtils;
import com.solrolor.lib.DoubleOpenActivity;
import com.solrolor.lib.DoubleOpenActivityTest;
import com.solrolor.lib.TestApks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;
import com.hello.wxspmy.R;

@RunWith(RobolectricTestRunner.class)
public class SelectAppActivityTest {
    /**
     * TemporaryFolder gives each test a fresh directory that is removed afterwards, so built APKs
     * never collide.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();

    /**
     * Content is irrelevant; the tests compare only identity or size.
     */
    private static Bitmap bitmap(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * The flags decide whether the package counts as a system app, and nonLocalizedLabel is the
     * label the picker shows for it.
     */
    private void installHost(String pkg, String label, int flags) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = flags;
        shadowOf(pm).installPackage(pi);
    }

    /**
     * Reads package names in adapter order, so order assertions see the list as displayed.
     */
    private static List<String> packages(ListAdapter adapter) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            list.add(((AppInfo) adapter.getItem(i)).getPackageName());
        }
        return list;
    }

    @Test
    public void listsSandboxAppsFirstThenUserAppsWithLabelsAndIcons() throws Exception {
        // The APK built for com.example.guest is passed to AppContext2.verify with 40. The
        // assertions below expect it listed first.
        AppContext2.getInstance().verify(TestApks.build(tmp.getRoot(), "com.example.guest", 3).getPath(), 40);
        // The same package is also installed on the host under another label. It must appear only
        // once, and the first entry's label is its package name rather than that host label.
        installHost("com.example.guest", "Guest on host", 0);
        // FLAG_SYSTEM apps are left out, while this app's own package is still listed.
        installHost("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        installHost("com.example.user", "User App", 0);
        Bitmap icon = bitmap(4, 4);
        shadowOf(pm).setApplicationIcon("com.example.user", new BitmapDrawable(app.getResources(), icon));

        SelectAppActivity a = Robolectric.buildActivity(SelectAppActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listApps);
        ListAdapter adapter = list.getAdapter();
        List<String> pkgs = packages(adapter);
        assertEquals("com.example.guest", pkgs.get(0));
        assertEquals(pkgs.indexOf("com.example.guest"), pkgs.lastIndexOf("com.example.guest"));
        assertTrue(pkgs.contains(app.getPackageName()));
        assertFalse(pkgs.contains("com.example.system"));
        assertEquals("com.example.guest", ((AppInfo) adapter.getItem(0)).getLabel());

        // A null convertView makes the adapter inflate a fresh row. The title is the host label,
        // and the icon is the very Bitmap set above.
        View row = adapter.getView(pkgs.indexOf("com.example.user"), null, list);
        assertEquals("User App", ((TextView) row.findViewById(R.id.app_title)).getText().toString());
        ImageView img = row.findViewById(R.id.app_img);
        assertSame(icon, ((BitmapDrawable) img.getDrawable()).getBitmap());

        // An adapter over the sandbox entry alone: clicking start on that row opens no dialog,
        // unlike the host-app row in the next test.
        View other = new AppListAdapter(a, List.of((AppInfo) adapter.getItem(0))).getView(0, null, list);
        other.findViewById(R.id.app_start).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // payback2 finishes the picker.
        a.findViewById(R.id.payback2).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void iconsComeFromBitmapOrAdaptiveIcons() {
        installHost("com.example.flat", "Flat", 0);
        installHost("com.example.adaptive", "Adaptive", 0);
        // A 5 by 5 flat icon comes back as the same Bitmap. The adaptive icon is rendered into a
        // bitmap 30 by 20, the size of its layers. An unknown package gives null.
        Bitmap flat = bitmap(5, 5);
        shadowOf(pm).setApplicationIcon("com.example.flat", new BitmapDrawable(app.getResources(), flat));
        shadowOf(pm).setApplicationIcon("com.example.adaptive", new AdaptiveIconDrawable(
                new BitmapDrawable(app.getResources(), bitmap(30, 20)), new BitmapDrawable(app.getResources(), bitmap(30, 20))));
        assertSame(flat, AppIconLoader.loadIconWithFallback(pm, "com.example.flat"));
        Bitmap drawn = AppIconLoader.loadIconWithFallback(pm, "com.example.adaptive");
        assertEquals(30, drawn.getWidth());
        assertEquals(20, drawn.getHeight());
        assertNull(AppIconLoader.loadIconWithFallback(pm, "com.example.unknown"));
    }

    @Test
    public void confirmedRowIsStoredAndLaunchedNextTime() throws Exception {
        File apk = TestApks.build(tmp.getRoot(), "com.example.user", 5);
        // Installs com.example.user on the host with that APK path through
        // DoubleOpenActivityTest's helper.
        DoubleOpenActivityTest.installHost("com.example.user", apk.getPath(), true);
        SelectAppActivity a = Robolectric.buildActivity(SelectAppActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listApps);
        View start = list.getAdapter().getView(packages(list.getAdapter()).indexOf("com.example.user"), null, list)
                .findViewById(R.id.app_start);

        start.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog without a choice: the current app stays
        // DoubleOpenActivity.basePackageName and the picker stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(DoubleOpenActivity.basePackageName, AppStorage.getCurrentApp(app));
        assertFalse(a.isFinishing());

        start.performClick();
        // The positive button stores the package and finishes the picker.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.user", AppStorage.getCurrentApp(app));
        assertTrue(a.isFinishing());

        // Earlier started intents are cleared so the next one read is DoubleOpenActivity's launch.
        shadowOf(app).clearNextStartedActivities();
        // Agreement is set before DoubleOpenActivity starts. Once it finishes, the intent it
        // started must target the stored package.
        ActivityUtils.setAgreed(app, true);
        DoubleOpenActivity d = Robolectric.buildActivity(DoubleOpenActivity.class).setup().get();
        DoubleOpenActivityTest.await(d::isFinishing);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.user", launched.getComponent().getPackageName());
    }
}
