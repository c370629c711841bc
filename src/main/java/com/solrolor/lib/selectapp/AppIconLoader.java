/*
 * Turns a package's icon into a Bitmap, retrying with AppContext2's default package when the first
 * attempt gives null, and offers an XOR decoder.
 */
package com.solrolor.lib.selectapp;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import unnamed.AppContext2;

public class AppIconLoader {
    /**
     * The fallback can also return null, so callers must accept a missing icon.
     */
    public static Bitmap loadIconWithFallback(PackageManager pm, String pkg){
        Bitmap icon = loadIconBitmap(pm, pkg);
        if (icon == null) {
            icon = loadIconBitmap(pm, AppContext2.getInstance().defaultPackage());
        }
        return icon;
    }

    // 按位异或还原被混淆的字符串
    public static String decode(Object o) {
        String s = (String) o;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 0x7d);
            int prev = i - 1;
            if (prev < 0) {
                break;
            }
            chars[prev] = (char) (s.charAt(prev) ^ 0x58);
            i = prev - 1;
        }
        return new String(chars);
    }

    private static Bitmap loadIconBitmap(PackageManager pm, String pkg) {
        try {
            // API 26 and up uses AdaptiveIconHelper. Older versions cast to BitmapDrawable, where
            // any other icon type throws ClassCastException and ends as null, as does any
            // exception from the helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return AdaptiveIconHelper.drawAdaptiveIcon(pm, pkg);
            }else {
                try {
                    BitmapDrawable drawable = (BitmapDrawable) pm.getApplicationIcon(pkg);
                    return drawable.getBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
