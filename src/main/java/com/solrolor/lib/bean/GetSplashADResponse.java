/*
 * A reply holding one int flag, isad, plus a static helper that casts to String.
 */
package com.solrolor.lib.bean;

public class GetSplashADResponse {

    private int isad;

    public int getIsad() {
        return isad;
    }

    public static String decode(Object obj) {
        return (String) obj;
    }
}
