/*
 * A single shared instance whose warn passes the tag and message straight to Android's Log.w.
 */
package unnamed;

import android.util.Log;

/** Writes warnings to the system log. */
public class LogHelper {
    private static final LogHelper INSTANCE = new LogHelper();

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
