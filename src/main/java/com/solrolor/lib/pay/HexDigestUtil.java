/*
 * Provides two static helpers: one reverses a per-character XOR over a string, and one turns a
 * byte array into the lowercase hexadecimal form of its MD5 digest.
 */
package com.solrolor.lib.pay;

import java.security.MessageDigest;

public class HexDigestUtil {
    private HexDigestUtil() {
    }

    /**
     * Walks from the last character toward the first, XORing characters alternately with 3 and
     * '6', so the last character always gets 3 and the constant depends on distance from the end.
     * The argument is cast, so a non-String throws ClassCastException.
     */
    public static String decodeString(Object obj) {
        String str = (String) obj;
        char[] cArr = new char[str.length()];
        int length = cArr.length - 1;
        while (length >= 0) {
            cArr[length] = (char) (str.charAt(length) ^ 3);
            int i = length - 1;
            if (i >= 0) {
                cArr[i] = (char) (str.charAt(i) ^ '6');
                length = i - 1;
            } else {
                return new String(cArr);
            }
        }
        return new String(cArr);
    }

    /**
     * Each digest byte becomes two characters, high nibble first; e.g. byte 0xAB gives "ab", so a
     * 16-byte MD5 yields 32 characters. Any exception returns null.
     */
    public static final String hexDigest(byte[] buffer) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(buffer);
            byte[] md = messageDigest.digest();
            int j = md.length;
            char[] str = new char[(j * 2)];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte b = md[i];
                int k2 = k + 1;
                // The byte is sign-extended by >>>, but the & 15 mask keeps only the nibble, so
                // negative bytes still index 0..15.
                str[k] = hexDigits[(b >>> 4) & 15];
                k = k2 + 1;
                str[k2] = hexDigits[b & 15];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
