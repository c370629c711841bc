package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solrolor.lib.TestApks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppContext2Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final AppContext2 sandbox = AppContext2.getInstance();

    @Test
    public void verifyRecordsApkAndReinstallIsUpdate() throws Exception {
        File apk = TestApks.build(tmp.getRoot(), "a.b", 3);
        assertTrue(sandbox.verify(apk.getPath(), 40).ok);
        PackageState state = sandbox.getPackageState("a.b", 0);
        assertEquals(apk.getPath(), state.signature);
        assertEquals(3, state.versionCode);
        InstallResult again = sandbox.getInstallResult(apk.getPath(), 4);
        assertTrue(again.success && again.update);
        assertEquals("a.b", again.packageName);
        PluginInfo plugin = sandbox.getPlugins(0).get(0);
        assertEquals("a.b", plugin.packageName);
        assertEquals(apk.getPath(), plugin.getPackageInfo(0).applicationInfo.sourceDir);
    }

    @Test
    public void missingOrUnreadableFileIsNotOk() throws Exception {
        CheckResult check = sandbox.verify(new File(tmp.getRoot(), "none.apk").getPath(), 40);
        assertFalse(check.ok);
        assertFalse(check.message.isEmpty());
        File junk = tmp.newFile("junk.apk");
        Files.write(junk.toPath(), new byte[] {1, 2, 3});
        InstallResult result = sandbox.getInstallResult(junk.getPath(), 4);
        assertFalse(result.success);
        assertNotNull(result.error);
        assertTrue(sandbox.getPlugins(0).isEmpty());
        assertNull(sandbox.getPackageState("a.b", 0));
    }

    @Test
    public void launchStartsThroughHostInNewTask() {
        Launcher.getInstance().launch(new Intent("x.GO"), 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("x.GO", started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void currentActivityIsLastResumedUntilDestroyed() {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        assertSame(c.get(), sandbox.getCurrentActivity());
        c.pause().stop().destroy();
        assertNull(sandbox.getCurrentActivity());
    }
}
