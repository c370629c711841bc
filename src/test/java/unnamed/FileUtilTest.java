/*
 * Tests FileUtil's copy, delete, name and byte helpers and its resolution of URIs to local paths.
 * Files and trees are built in a TemporaryFolder; content URIs are served by Robolectric's shadow
 * ContentResolver with registered input streams. resolveUriPath returns a file URI's own path,
 * copies a content URI's data into the cache directory under its last path segment, and gives null
 * for unreadable streams, names that would escape the cache, other schemes and null.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copiesFilesAndTreesAndDeletesThem() throws Exception {
        File src = tmp.newFile("a.apk");
        Files.write(src.toPath(), new byte[]{1, 2, 3});
        File dest = new File(tmp.getRoot(), "b.apk");
        FileUtil.copy(src.getPath(), dest.getPath());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(dest.toPath()));

        File tree = tmp.newFolder("tree", "sub");
        Files.write(new File(tree, "c.txt").toPath(), "deep".getBytes());
        File copy = new File(tmp.getRoot(), "copy");
        // Copying the parent "tree" must bring along the nested sub/c.txt, so copy recurses into
        // directories.
        FileUtil.copy(tree.getParent(), copy.getPath());
        assertEquals("deep", new String(Files.readAllBytes(new File(copy, "sub/c.txt").toPath())));

        File none = new File(tmp.getRoot(), "none");
        // A missing source makes copy do nothing and throw nothing: no destination is created.
        FileUtil.copy(new File(tmp.getRoot(), "missing").getPath(), none.getPath());
        assertFalse(none.exists());

        assertTrue(FileUtil.deleteRecursively(copy));
        assertFalse(copy.exists());
        assertFalse(FileUtil.deleteRecursively(null));

        File root = tmp.newFolder("r");
        Set<File> keep = new HashSet<>();
        for (String d : new String[]{"k1", "k2"}) {
            File dir = new File(root, d);
            dir.mkdir();
            keep.add(new File(dir, "x"));
            new File(dir, "x").createNewFile();
            new File(dir, "junk").createNewFile();
        }
        // Only the listed "x" files survive, together with the k1 and k2 directories that hold
        // them; the "junk" files beside them, one level down, are deleted.
        FileUtil.deleteRecursivelyExcept(root, keep);
        assertTrue(new File(root, "k1/x").exists() && new File(root, "k2/x").exists());
        assertFalse(new File(root, "k1/junk").exists() || new File(root, "k2/junk").exists());
    }

    @Test
    public void sanitizesNamesAndReadsIntsInBothOrders() {
        assertEquals("a_b", FileUtil.sanitize("a/b"));
        byte[] buf = {0, 0, 1, 2};
        // Bytes {0, 0, 1, 2}: big-endian reads 0x00000102 = 258, and little-endian reverses them
        // to 0x02010000.
        assertEquals(258, FileUtil.readInt(buf, 0, ByteOrder.BIG_ENDIAN));
        assertEquals(0x02010000, FileUtil.readInt(buf, 0, ByteOrder.LITTLE_ENDIAN));
    }

    @Test
    public void seesSymlinksAndRejectsNullFiles() throws Exception {
        File target = tmp.newFile("t");
        File link = new File(tmp.getRoot(), "l");
        Files.createSymbolicLink(link.toPath(), target.toPath());
        assertTrue(FileUtil.isSymlink(link));
        assertFalse(FileUtil.isSymlink(target));
        // isSymlink throws NullPointerException for null, while the lock cache's tryLock answers
        // null with false instead.
        assertThrows(NullPointerException.class, () -> FileUtil.isSymlink(null));
        assertFalse(FileUtil.FileLockCache.getInstance().tryLock(null));
    }

    @Test
    public void resolvesFileAndContentUrisInsideTheCache() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File f = tmp.newFile("local.txt");
        assertEquals(f.getPath(), FileUtil.resolveUriPath(ctx, Uri.fromFile(f)));

        Uri note = Uri.parse("content://x/docs/note.txt");
        shadowOf(ctx.getContentResolver()).registerInputStream(note, new ByteArrayInputStream("hi".getBytes()));
        String path = FileUtil.resolveUriPath(ctx, note);
        // Content from a content URI is copied into the cache directory under the URI's last path
        // segment, here note.txt.
        assertEquals(new File(ctx.getCacheDir(), "note.txt").getPath(), path);
        assertEquals("hi", new String(Files.readAllBytes(new File(path).toPath())));

        Uri broken = Uri.parse("content://x/docs/broken.txt");
        shadowOf(ctx.getContentResolver()).registerInputStream(broken, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("gone");
            }
        });
        // A stream that fails on its first read makes resolveUriPath give null rather than a
        // partly written file.
        assertNull(FileUtil.resolveUriPath(ctx, broken));
        // The percent-encoded "../../" decodes into a name that would climb out of the cache
        // directory, so resolution refuses it with null.
        assertNull(FileUtil.resolveUriPath(ctx, Uri.parse("content://x/docs/..%2F..%2Fevil.txt")));
        assertNull(FileUtil.resolveUriPath(ctx, Uri.parse("http://x/a.txt")));
        assertNull(FileUtil.resolveUriPath(ctx, null));
    }
}
