/*
 * Converts between dp and pixels using the display density of a given context or of the context
 * held by AppContext2, rounding to the nearest integer. It also holds public static screen fields
 * and a string decoder that alternates two XOR keys.
 */
package com.com.wechat.special.lib;

import android.content.Context;

import unnamed.AppContext2;


public class DensityUtils {
    public static int widthPixels;

    public static int heightPixels;

    public static float density;

    public static float widthDp;

    public static float heightDp;

    public static int statusBarHeight;

    public static float scaledDensity;


    /**
     * Uses the context held by AppContext2, so that singleton must already have a context.
     */
    public static int dpToPx(float dpValue) {
        return dpToPxWithContext(AppContext2.getInstance().getContext(), dpValue);
    }

    public static int dpToPxWithContext(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest integer.
        // Example: 10dp at density 1.5 is 15.0 + 0.5, which gives 15, and 11dp gives 16.5 + 0.5,
        // which gives 17.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToDp(float pxValue) {
        return pxToDpWithContext(AppContext2.getInstance().getContext(), pxValue);
    }

    public static int pxToDpWithContext(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: 300px at density 3 gives 100.0 + 0.5, which truncates to 100.
        return (int) (pxValue / scale + 0.5f);
    }

    public static String decodeString(Object obj) {
        // Walks from the last character toward the first. With a length-2 input, index 1 is XORed
        // with 20 and index 0 with '"'. An empty string comes back empty.
        String str = (String) obj;
        char[] charArray = str.toCharArray();
        int length = charArray.length;
        int i = length - 1;
        int i2 = length;
        while (i >= 0) {
            i2 = i - 1;
            charArray[i] = (char) (str.charAt(i) ^ 20);
            if (i2 < 0) {
                break;
            }
            i = i2 - 1;
            charArray[i2] = (char) (str.charAt(i2) ^ '\"');
            i2 = i;
        }
        return new String(charArray);
    }
}
