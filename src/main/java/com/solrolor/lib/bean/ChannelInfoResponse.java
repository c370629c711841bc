/*
 * A read-only holder for a channel reply: state and memo type codes, text and memo text, and a
 * share link and share data. The static helpers decode and b only cast their argument to String.
 */
package com.solrolor.lib.bean;

public class ChannelInfoResponse {

    private int state;
    private int memotype;
    private String content;
    private String memotext;
    private String shareurl;
    private String sharedata;

    public int getState() {
        return state;
    }

    public int getMemotype() {
        return memotype;
    }

    public String getContent() {
        return content;
    }

    public String getMemotext() {
        return memotext;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getSharedata() {
        return sharedata;
    }

    public static String decode(Object obj) {
        return (String) obj;
    }

    public static String b(Object obj) {
        return (String) obj;
    }
}
