/*
 * Exercises FileUtils and related helpers under Robolectric with the application context:
 * process-name lookup, text and byte file round trips, asset copying and decoding, NV21 frame
 * rotation, the device fingerprint format, WavHeader byte layout and StoragePaths folder creation.
 * Each test is self-contained and writes only into its own TemporaryFolder, except the
 * storage-path test.
 */
package com.welnovo.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;

import com.solrolor.lib.StoragePaths;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import unnamed.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void findsOwnProcessName() {
        // The current pid resolves to the package name; a pid that matches no process gives null.
        assertEquals(ctx.getPackageName(), FileUtils.getProcessName(ctx, Process.myPid()));
        assertNull(FileUtils.getProcessName(ctx, -1));
    }

    @Test
    public void writesCopiesReadsAndDeletesFiles() throws Exception {
        File dir = tmp.newFolder("d");
        String src = new File(dir, "a.txt").getPath();
        String dest = new File(dir, "b.txt").getPath();
        // Non-ASCII text checks the charset on both the write and the read.
        FileUtils.writeStringToFile(src, "你好", "UTF-8");
        FileUtils.copyFile(src, dest);
        assertEquals("你好", FileUtils.readTextFile(dest, "UTF-8"));
        // The raw bytes must equal the UTF-8 encoding exactly, so writing adds no byte-order mark
        // or line ending.
        assertArrayEquals("你好".getBytes(StandardCharsets.UTF_8), FileUtils.loadFileBytes(new File(dest)));
        // The folder still holds both files, so deleteFile must remove a non-empty directory with
        // its contents.
        FileUtils.deleteFile(dir.getPath());
        assertFalse(dir.exists());
    }

    @Test
    public void copiesAndShowsAssets() throws Exception {
        String asset = "images/android-logo-mask.png"; // a framework asset, seen through every AssetManager
        // Folder "x" does not exist yet, so copyAssetFile must create missing parent folders.
        File dest = new File(tmp.getRoot(), "x/logo.png");
        assertTrue(FileUtils.copyAssetFile(ctx, asset, dest.getPath()));
        try (InputStream in = ctx.getAssets().open(asset)) {
            assertArrayEquals(FileUtil.readBytes(in), FileUtils.readFileBytes(dest.getPath()));
        }
        assertTrue(FileUtils.loadAssetDrawable(ctx, asset) instanceof BitmapDrawable);
        // A missing asset gives false and null rather than an exception.
        assertFalse(FileUtils.copyAssetFile(ctx, "missing.png", dest.getPath()));
        assertNull(FileUtils.loadAssetDrawable(ctx, "missing.png"));
    }

    @Test
    public void rotatesNv21FrameCounterClockwise() {
        byte[] frame = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        // The 4x2 Y plane has rows 0–3 and 4–7; turned counter-clockwise, each column read bottom
        // to top becomes a row: 3,7 then 2,6, 1,5, 0,4. The chroma pairs (8,9) and (10,11) move as
        // whole pairs, so their order flips to 10,11,8,9.
        assertArrayEquals(new byte[]{3, 7, 2, 6, 1, 5, 0, 4, 10, 11, 8, 9}, FileUtils.rotateYuv(frame, 4, 2));
    }

    @Test
    public void deviceFingerprintEndsInTwelveDigits() {
        // Any prefix is allowed; only the last twelve characters must be digits.
        assertTrue(FileUtils.getDeviceFingerprint().matches(".*\\d{12}"));
    }

    @Test
    public void wavHeaderHoldsTheFortyFourPcmBytes() throws Exception {
        // The one-argument constructor gives mono, 16000 Hz, 16-bit: byte rate 16000 × 1 × 2 =
        // 32000 and block align 1 × 2 = 2.
        ByteBuffer b = ByteBuffer.wrap(new WavHeader(1000).toBytes()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44, b.capacity());
        assertEquals("RIFF", ascii(b, 0));
        // The RIFF size counts everything after its own field: 1000 data bytes + 36 = 1036.
        assertEquals(1036, b.getInt(4));
        assertEquals("WAVE", ascii(b, 8));
        assertEquals("fmt ", ascii(b, 12));
        assertEquals(16, b.getInt(16));
        assertEquals(1, b.getShort(20));
        assertEquals(1, b.getShort(22));
        assertEquals(16000, b.getInt(24));
        assertEquals(32000, b.getInt(28));
        assertEquals(2, b.getShort(32));
        assertEquals(16, b.getShort(34));
        assertEquals("data", ascii(b, 36));
        assertEquals(1000, b.getInt(40));

        b = ByteBuffer.wrap(new WavHeader(1000, (short) 2, 44100, (short) 16).toBytes()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44100, b.getInt(24));
        // Stereo 16-bit at 44100 Hz gives 44100 × 2 × 2 = 176400 bytes per second.
        assertEquals(176400, b.getInt(28));
    }

    @Test
    public void buildStoragePathMakesThePackageFolder() {
        // The path is read first, and buildStoragePath must then create that exact folder.
        String folder = StoragePaths.getPackageStoragePath(ctx, "u.apk");
        StoragePaths.buildStoragePath(ctx, "u.apk", 1);
        assertTrue(new File(folder).isDirectory());
    }

    private static String ascii(ByteBuffer b, int at) {
        // Reads by absolute offset in the backing array, so the buffer's position is ignored.
        return new String(b.array(), at, 4, StandardCharsets.US_ASCII);
    }
}
