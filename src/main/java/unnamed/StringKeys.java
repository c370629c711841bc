/*
 * Saves and loads UTF-8 text in files at the external storage root, each named by
 * DeviceInfo.packageName plus a suffix. Both operations fail softly. getKey is a plain String
 * cast.
 */
package unnamed;

import android.os.Environment;

import com.solrolor.lib.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Small text files on external storage, named after the package, that outlive a reinstall. */
public class StringKeys {

    private static File file(String ext) {
        // For example, package com.example with ext ".id" gives com.example.id directly under the
        // external storage directory.
        return new File(Environment.getExternalStorageDirectory(), DeviceInfo.packageName + ext);
    }

    public static void save(String content, String ext) {
        try {
            // Files.write creates or truncates the file; a write error is printed and dropped, so
            // callers get no signal.
            Files.write(file(ext).toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String load(String ext) {
        File f = file(ext);
        // A missing file returns null, the same as a failed read.
        if (!f.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getKey(Object obj) {
        return (String) obj;
    }
}
