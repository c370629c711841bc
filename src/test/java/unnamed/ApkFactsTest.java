/*
 * Tests the APK helpers against real APKs built by TestApks into fresh temporary folders:
 * ApkParser for package name and version code, ArchUtils for the native ABIs in an APK and the
 * host's bitness, and FileHashes for an MD5 digest. ShadowVMRuntime's 64-bit flag is static, so
 * tearDown() restores its default of true after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.solrolor.lib.TestApks;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVMRuntime;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ApkFactsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        ShadowVMRuntime.setIs64Bit(true);
    }

    private String apk(String... abis) throws Exception {
        // newFolder gives each call its own directory, so several APKs for the same package name
        // can exist in one test.
        return TestApks.build(tmp.newFolder(), "com.example.guest", 1234567, abis).getPath();
    }

    @Test
    public void parserReadsPackageAndVersionCode() throws Exception {
        ApkInfo info = ApkParser.parse(new File(apk()), false);
        assertEquals("com.example.guest", info.packageName);
        assertEquals(1234567, info.versionCode);
        File junk = tmp.newFile("junk.apk");
        Files.write(junk.toPath(), "not a zip".getBytes());
        // A file that is not a zip must make the parser throw; any exception type is accepted.
        assertThrows(Exception.class, () -> ApkParser.parse(junk, false));
    }

    @Test
    public void archChecksTell32BitHostAndApk() throws Exception {
        // isArm is true only when the APK's only native ABI is armeabi-v7a: adding arm64-v8a makes
        // it false, as do x86_64 and a missing file.
        assertTrue(ArchUtils.isArm(apk("armeabi-v7a")));
        assertFalse(ArchUtils.isArm(apk("armeabi-v7a", "arm64-v8a")));
        assertFalse(ArchUtils.isArm(apk("x86_64")));
        assertFalse(ArchUtils.isArm(new File(tmp.getRoot(), "none.apk").getPath()));
        // The default shadow reports a 64-bit runtime, so isHostArm is false until the flag is
        // cleared.
        assertFalse(ArchUtils.isHostArm());
        ShadowVMRuntime.setIs64Bit(false);
        assertTrue(ArchUtils.isHostArm());
    }

    @Test
    public void md5IsLowerHexOrEmpty() throws Exception {
        File f = tmp.newFile("abc");
        Files.write(f.toPath(), "abc".getBytes());
        // The expected value is the lowercase hex MD5 digest of the three bytes "abc"; a missing
        // file gives "" rather than an exception.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileHashes.md5(f));
        assertEquals("", FileHashes.md5(new File(tmp.getRoot(), "missing")));
    }
}
