/*
 * Wraps one private SharedPreferences file, reached through PrefsProvider, with untyped get and
 * put calls and a separate agreement flag, and adds small Activity lifecycle helpers. The get and
 * put methods pick boolean or string storage from the runtime class of the default or value. A key
 * must therefore be read with the same type it was written with.
 */
package com.beauty.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/** Own preferences (typed by the class of the value) and a few activity helpers. */
public class ActivityUtils {
    private static final String PREFS = "common_prefs";
    private static final String KEY_AGREED = "agreed";

    private static SharedPreferences prefs(Context context) {
        return PrefsProvider.getPrefs(context, PREFS);
    }

    /**
     * Only Boolean and String are handled: any other non-null default fails the String cast, and a
     * null default is read as a string.
     */
    public static Object getPreference(Context context, String key, Object def) {
        SharedPreferences sp = prefs(context);
        if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        }
        return sp.getString(key, (String) def);
    }

    /**
     * Uses the same type switch as getPreference. apply updates the in-memory values at once and
     * writes to disk asynchronously.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    /**
     * Reads false until setAgreed has stored a value.
     */
    public static boolean isAgreed(Context context) {
        return prefs(context).getBoolean(KEY_AGREED, false);
    }

    public static void setAgreed(Context context, boolean agreed) {
        prefs(context).edit().putBoolean(KEY_AGREED, agreed).apply();
    }

    public static void clearTask(Activity activity) {
        activity.finishAffinity();
    }

    /**
     * Relaunches from the package's launch intent. NEW_TASK combined with CLEAR_TASK replaces the
     * existing task, and then this activity finishes.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * True only while the activity is neither finishing nor destroyed, which is the state needed
     * before touching its window from a late callback.
     */
    public static boolean isAvailable(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Does nothing when the context is not an Activity.
     */
    public static void finishActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
