/*
 * A reply holding one int status code, plus a static helper that casts to String.
 */
package com.solrolor.lib.bean;

public class UpgradeResponse {

    private int status;

    public int getStatus() {
        return status;
    }

    public static String decode(Object obj) {
        return (String) obj;
    }
}
