/*
 * Debounces taps with one shared timestamp. Each call to isThrottled compares the current time
 * against the previous call and then records the current time, so any caller shares the window
 * with all others.
 */
package com.com.wechat.special.lib;

public class ClickThrottle {

    private static final int THROTTLE_INTERVAL_MS = 500;
    private static long lastClickTime = 0;

    public static synchronized boolean isThrottled() {
        long currentTime = System.currentTimeMillis();
        // The test is inclusive. Calls at 1000 ms and 1500 ms are throttled, but 1000 ms and 1501
        // ms are not. After reset, or on the first call, the gap from 0 is large, so the result is
        // false.
        boolean result = currentTime - lastClickTime <= THROTTLE_INTERVAL_MS;
        // The timestamp updates even when throttled, so taps every 400 ms keep being rejected for
        // as long as they continue.
        lastClickTime = currentTime;
        return result;
    }

    public static void reset() {
        lastClickTime = 0;
    }

    // Decodes a string scrambled with alternating XOR keys, working from the end.
    public static String unscramble(Object obj) {
        String c = (String) obj;
        int length = c.length();
        char[] cArr = new char[length];
        length--;
        while (length >= 0) {
            char charAt = c.charAt(length);
            int i = length - 1;
            cArr[length] = (char) (charAt ^ 0x5f);
            if (i < 0) {
                break;
            }
            cArr[i] = (char) (c.charAt(i) ^ 0x19);
            length = i - 1;
        }
        return new String(cArr);
    }

}
