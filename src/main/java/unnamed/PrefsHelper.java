/*
 * Static wrappers that fetch the named preferences file from PrefsProvider on every call. Each get
 * reads one typed key and returns def when the key is absent. Each put opens its own editor, so
 * several puts are separate writes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.beauty.common.PrefsProvider;

/** Typed reads and writes of one SharedPreferences file. */
public class PrefsHelper {

    /**
     * Every accessor goes through here, so the file named by file is looked up again on each call.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return PrefsProvider.getPrefs(context, file);
    }

    public static int getInt(Context context, String file, String key, int def) {
        // A key stored with another type makes SharedPreferences throw ClassCastException instead
        // of returning def.
        return prefs(context, file).getInt(key, def);
    }

    public static void putInt(Context context, String file, String key, int value) {
        // commit rather than apply: the value is written before the method returns, so the calling
        // thread blocks until then.
        prefs(context, file).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String file, String key, long def) {
        return prefs(context, file).getLong(key, def);
    }

    public static void putLong(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return prefs(context, file).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String file, String key, String def) {
        return prefs(context, file).getString(key, def);
    }

    /**
     * Like the other puts, this one commits synchronously; a later put under the same key replaces
     * this value.
     */
    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).commit();
    }
}
