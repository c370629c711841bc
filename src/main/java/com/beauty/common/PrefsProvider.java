/*
 * Opens named SharedPreferences files in private mode, so every caller asking for the same name
 * shares one file.
 */
package com.beauty.common;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's SharedPreferences files by name. */
public class PrefsProvider {

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
