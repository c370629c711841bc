/*
 * Shared constants for the dialogs: the dismiss reasons passed to dismiss, the default corner and
 * shadow radii that AboutDialog hands to show, and error codes −11 to −18, along with small checks
 * on these values and a string decoder.
 */
package com.com.wechat.special.lib;

public class DialogConfig {
    public static final int REASON_PROGRAMMATIC = 0x0001;
    public static final int REASON_CLOSE_BUTTON = 0x0002;

    public static final double DEFAULT_RADIUS = 8.0d;
    public static final double DEFAULT_SHADOW_RADIUS = 2.0d;

    public static final int ERROR_CODE_11 = -11;
    public static final int ERROR_CODE_12 = -12;
    public static final int ERROR_CODE_13 = -13;
    public static final int ERROR_CODE_14 = -14;
    public static final int ERROR_CODE_15 = -15;
    public static final int ERROR_CODE_16 = -16;
    public static final int ERROR_CODE_17 = -17;
    public static final int ERROR_CODE_18 = -18;

    /**
     * Both ends are inclusive, so 0 and 360 pass while −1 and 361 fail.
     */
    public static boolean isValidRotation(int n) {
        return n >= 0 && n <= 360;
    }

    /**
     * True only for the eight codes from −11 to −18; −10 and −19 return false.
     */
    public static boolean isErrorCode(int n) {
        return n == -11
                || n == -12
                || n == -13
                || n == -14
                || n == -15
                || n == -16
                || n == -17
                || n == -18;
    }

    // XOR-decodes the string with two alternating keys, from the end
    public static String decodeString(Object obj) {
        String src = (String) obj;
        int len = src.length();
        char[] chars = new char[len];
        for (int i = len - 1; i >= 0; i -= 2) {
            chars[i] = (char) (src.charAt(i) ^ '+');
            if (i - 1 >= 0) {
                chars[i - 1] = (char) (src.charAt(i - 1) ^ 's');
            }
        }
        return new String(chars);
    }
}
