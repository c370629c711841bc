/*
 * A read-only reply holding a state code, a file URL furl and an md5 string.
 */
package com.solrolor.lib.bean;

public class GetOtherfileResponse {

    private int state;
    private String furl;
    private String md5;

    public int getState() {
        return state;
    }

    public String getFurl() {
        return furl;
    }

    public String getMd5() {
        return md5;
    }
}
