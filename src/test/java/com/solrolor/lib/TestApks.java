/*
 * Builds a minimal APK for tests in three steps: write a manifest with the given package and
 * versionCode, run the aapt command-line tool, then optionally add one empty native library per
 * ABI. The result is named package-versionCode.apk inside dir. A failing tool call surfaces as an
 * IllegalStateException carrying the command and its output.
 */
package com.solrolor.lib;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Test APKs made by Debian's aapt from a tiny manifest, with an empty library in lib/&lt;abi&gt;/ per ABI. */
public final class TestApks {

    /**
     * The "-f" flag lets aapt overwrite an existing APK of the same name, so one dir, package and
     * version can be built again.
     */
    public static File build(File dir, String pkg, int versionCode, String... abis) throws Exception {
        dir.mkdirs();
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + pkg + "\" android:versionCode=\"" + versionCode + "\"><application/></manifest>")
                .getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, pkg + "-" + versionCode + ".apk");
        // "-I" links against the framework resources so the android: attributes in the manifest
        // resolve.
        run(dir, "aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath());
        if (abis.length > 0) {
            List<String> add = new ArrayList<>(List.of("aapt", "add", apk.getPath()));
            for (String abi : abis) {
                File lib = new File(dir, "lib/" + abi + "/libx.so");
                lib.getParentFile().mkdirs();
                // Opening and closing the stream creates a zero-byte file.
                new FileOutputStream(lib).close();
                // The path is relative because dir is the process working directory, so the entry
                // lands in the APK as lib/abi/libx.so.
                add.add("lib/" + abi + "/libx.so");
            }
            run(dir, add.toArray(new String[0]));
        }
        return apk;
    }

    private static void run(File dir, String... cmd) throws Exception {
        // stderr is merged into stdout and read to the end before waitFor. This keeps the process
        // from stalling on a full pipe and keeps the text for the error message.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", cmd) + ": " + out);
        }
    }
}
