/*
 * Base class for file-backed state: a subclass supplies its version number and the reading and
 * writing of its fields. Callers use read to load and save to store. Both go through a pooled
 * Parcel, which finally always recycles.
 */
package unnamed;

import android.os.Parcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps a subclass's data in one file as a Parcel: a version int first, then the data. Data saved
 * under another version is not read.
 */
public abstract class PersistenceLayer {
    private final File file;

    public PersistenceLayer(File file) {
        this.file = file;
    }

    public abstract void readPersistenceData(Parcel in);

    public abstract void writePersistenceData(Parcel out);

    public abstract int getCurrentVersion();

    public void read() {
        // With no file yet, nothing is loaded and the subclass keeps its defaults.
        if (!file.exists()) {
            return;
        }
        Parcel in = Parcel.obtain();
        try (InputStream stream = new FileInputStream(file)) {
            byte[] bytes = FileUtil.readBytes(stream);
            in.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so it is rewound before the version int
            // is read.
            in.setDataPosition(0);
            // Compares against the int that save writes first; for example, a file written at
            // version 2 is skipped when the current version is 3.
            if (in.readInt() == getCurrentVersion()) {
                readPersistenceData(in);
            }
        } catch (IOException e) {
            // I/O errors are printed and swallowed, so a caller cannot tell a failed read from an
            // absent file.
            e.printStackTrace();
        } finally {
            in.recycle();
        }
    }

    public void save() {
        Parcel out = Parcel.obtain();
        try {
            // The order must mirror read: the version first, then the subclass data.
            out.writeInt(getCurrentVersion());
            writePersistenceData(out);
            // Creates any missing parent directories so the first save into a new folder can
            // succeed.
            file.getParentFile().mkdirs();
            FileUtil.writeParcelToFile(out, file);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            out.recycle();
        }
    }
}
