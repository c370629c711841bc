/*
 * A read-only holder for a server reply, holding a state code plus current and old content text.
 */
package com.solrolor.lib.bean;

public class ChanelMessageResponse {

    private int state;
    private String content;
    private String oldcontent;

    public int getState() {
        return state;
    }

    public String getContent() {
        return content;
    }

    public String getOldcontent() {
        return oldcontent;
    }
}
