/*
 * Builds temporary file paths under a plugins folder in the app's private files directory and
 * checks paths for existence; decode only casts to String.
 */
package com.com.wechat.special.lib;

import android.content.Context;

import java.io.File;

public class PluginFileUtils {

    /**
     * For example, index 3 gives a path ending in plugins/3.tmp. The plugins folder is not created
     * here.
     */
    public static String getTempPath(Context context, int index) {
        return new File(new File(context.getFilesDir(), "plugins"), index + ".tmp").getAbsolutePath();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static String decode(Object obj) {
        return (String) obj;
    }
}
