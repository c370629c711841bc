/*
 * Adds uid and token, such as those of a LoginResponse, to everything OrderInfoRequest carries.
 */
package com.solrolor.lib.bean;

public class OrderInfoAppUserRequest extends OrderInfoRequest {

    private String uid;
    private String token;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
