/*
 * Saves and reads the chosen app package under one key in the appfile preferences through
 * PrefsHelper, defaulting to DoubleOpenActivity.basePackageName, and offers an XOR decoder.
 */
package com.solrolor.lib.selectapp;

import android.content.Context;

import com.solrolor.lib.DoubleOpenActivity;

import unnamed.PrefsHelper;

public class AppStorage {
    public static final String CURRENT_APP_KEY = "currentapp";
    public static final String FILE_NAME = "appfile";
    public static String getCurrentApp(Context context){
        return PrefsHelper.getString(context,FILE_NAME,CURRENT_APP_KEY, DoubleOpenActivity.basePackageName);
    }

    // 按位异或还原被混淆的字符串
    public static String decode(Object o) {
        // Both keys are 0x5d, so every character is XOR-ed with 0x5d: 'a' (0x61) becomes '<'
        // (0x3c).
        String s = (String) o;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 0x5d);
            int prev = i - 1;
            if (prev < 0) {
                break;
            }
            chars[prev] = (char) (s.charAt(prev) ^ 0x5d);
            i = prev - 1;
        }
        return new String(chars);
    }

    /**
     * Writes to the same file and key that getCurrentApp reads.
     */
    public static void setCurrentApp(Context context, String pkg){
        PrefsHelper.putString(context,FILE_NAME,CURRENT_APP_KEY,pkg);
    }
}
