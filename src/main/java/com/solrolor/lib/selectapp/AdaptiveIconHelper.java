/*
 * Renders an installed app's icon into a Bitmap, stacking an adaptive icon's background and
 * foreground into one layered drawable, and offers an XOR string decoder.
 */
package com.solrolor.lib.selectapp;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.RequiresApi;

public class AdaptiveIconHelper {
    /**
     * Returns a BitmapDrawable's own bitmap as is; any other drawable is drawn at its intrinsic
     * size onto a new ARGB_8888 bitmap. An unknown package prints the stack trace and returns
     * null, while a drawable with no intrinsic size makes createBitmap throw uncaught.
     */
    @RequiresApi(api = 26)
    public static Bitmap drawAdaptiveIcon(PackageManager pm, String pkg) {
        try {
            Drawable drawable = pm.getApplicationIcon(pkg);
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else {
                Drawable layerDrawable = drawable;
                if (drawable instanceof AdaptiveIconDrawable) {
                    Drawable[] layers = new Drawable[2];
                    layers[0] = ((AdaptiveIconDrawable) drawable).getBackground();
                    layers[1] = ((AdaptiveIconDrawable) drawable).getForeground();

                    layerDrawable = new LayerDrawable(layers);
                }

                int width = layerDrawable.getIntrinsicWidth();
                int height = layerDrawable.getIntrinsicHeight();

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Bounds default to empty, so without this call draw would paint nothing.
                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                layerDrawable.draw(canvas);
                return bitmap;
            }
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 按位异或还原被混淆的字符串
    public static String decode(Object o) {
        String s = (String) o;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 0x18);
            int prev = i - 1;
            if (prev < 0) {
                break;
            }
            chars[prev] = (char) (s.charAt(prev) ^ 0x68);
            i = prev - 1;
        }
        return new String(chars);
    }
}
