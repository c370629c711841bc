/*
 * Like GetOtherfileResponse with one more int, usemd5; every field is read-only, and b only casts
 * its argument to String.
 */
package com.solrolor.lib.bean;

public class GetWxOtherfileResponse {

    private int state;
    private int usemd5;
    private String furl;
    private String md5;

    public int getState() {
        return state;
    }

    public int getUsemd5() {
        return usemd5;
    }

    public String getFurl() {
        return furl;
    }

    public String getMd5() {
        return md5;
    }

    public static String b(Object obj) {
        return (String) obj;
    }
}
