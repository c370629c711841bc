/*
 * Gives static code the application Context from AppContext2, plus a two-key XOR character
 * decoder.
 */
package com.solrolor.lib;

import android.content.Context;

import unnamed.AppContext2;

public class ContextHolder {
    public static Context getContext(){
        return AppContext2.getInstance().getContext();
    }

    public static String decode(final Object obj) {
        String s = (String) obj;
        char[] chs = new char[s.length()];
        // Walks from the last character back toward the start, so the final character is XORed
        // with 0x4f, the one before it with 0x65, and so on alternately.
        for (int i = s.length() - 1; i >= 0; i--) {
            chs[i] = (char) (s.charAt(i) ^ 0x4f);
            if (--i < 0) {
                break;
            }
            chs[i] = (char) (s.charAt(i) ^ 0x65);
        }
        return new String(chs);
    }
}
