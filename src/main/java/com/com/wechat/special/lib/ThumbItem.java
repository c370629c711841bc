/*
 * Holds one thumbnail entry with its type and its grayed, downloaded and selected flags; decode
 * only casts its argument to String.
 */
package com.com.wechat.special.lib;

import android.graphics.drawable.Drawable;

public class ThumbItem {
    public Drawable thumbnail;
    public int type;
    public boolean grayed;
    public boolean downloaded;
    public boolean selected;

    public static String decode(Object obj) {
        return (String) obj;
    }
}
