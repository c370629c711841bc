/*
 * Holds the icon, title and selection flag of one listed app; decode only casts its argument to
 * String.
 */
package com.com.wechat.special.lib;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public Drawable icon;
    public String title;
    public boolean selected;

    public static String decode(Object obj) {
        return (String) obj;
    }
}
