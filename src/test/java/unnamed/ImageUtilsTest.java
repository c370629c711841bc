/*
 * Runs ImageUtils.compressImage on JPEGs that the tests create in a temporary folder and checks
 * the results. One helper paints a solid red bitmap of a given size and saves it as a JPEG. A
 * second helper compresses that file into a sibling file and reads back only the output's
 * dimensions. The tests check that the long side is scaled to 1024, that an EXIF orientation of 6
 * swaps width and height, that a file padded to 251,500 bytes is sampled by two, and that bad
 * input returns false without creating the destination.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a w by h single-colour JPEG at quality 90 to a new temporary file; the tests depend
     * only on its dimensions and, in one case, on the file length.
     */
    private File jpeg(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private int[] compressed(File src) throws Exception {
        // The output name is built from the source name, so each call writes its own file next to
        // the others in the temporary root.
        File dest = new File(tmp.getRoot(), src.getName() + ".out.jpg");
        assertTrue(ImageUtils.compressImage(src, dest));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the header and fills outWidth and
        // outHeight without allocating pixels, which is why its return value is ignored.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dest.getPath(), o);
        return new int[]{o.outWidth, o.outHeight};
    }

    @Test
    public void compressesLongSideTo1024() throws Exception {
        // For 2400 by 1200, the long side 2400 becomes 1024, and the short side scales by the same
        // ratio: 1200 * 1024 / 2400 = 512.
        int[] size = compressed(jpeg(2400, 1200));
        assertEquals(1024, size[0]);
        assertEquals(512, size[1]);
    }

    @Test
    public void appliesExifRotation() throws Exception {
        File src = jpeg(400, 200);
        ExifInterface exif = new ExifInterface(src.getPath());
        // EXIF orientation 6 means the image must be turned 90 degrees, so a stored 400 by 200
        // image must come out 200 by 400 after compression.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        int[] size = compressed(src);
        assertEquals(200, size[0]);
        assertEquals(400, size[1]);
    }

    @Test
    public void samplesA251KbFileByTwo() throws Exception {
        File src = jpeg(800, 600);
        try (RandomAccessFile f = new RandomAccessFile(src, "rw")) {
            // Padding the file to 251,500 bytes changes only its length, not its 800 by 600
            // pixels, yet the output is 400 by 300. The file size alone therefore drives a sample
            // size of two.
            f.setLength(251_500);
        }
        int[] size = compressed(src);
        assertEquals(400, size[0]);
        assertEquals(300, size[1]);
    }

    @Test
    public void missingOrUnreadableFileWritesNothingAndSaysSo() throws Exception {
        File dest = new File(tmp.getRoot(), "dest.jpg");
        // A source that does not exist returns false.
        assertFalse(ImageUtils.compressImage(new File(tmp.getRoot(), "missing.jpg"), dest));
        File text = tmp.newFile("note.jpg");
        Files.write(text.toPath(), "not an image".getBytes());
        // A file whose bytes are not an image also returns false.
        assertFalse(ImageUtils.compressImage(text, dest));
        // Neither failure may leave a destination file behind.
        assertFalse(dest.exists());
    }
}
