/*
 * Holds the uid, token and username that a login returns, with setters so the pair can also be
 * rebuilt locally.
 */
package com.solrolor.lib.bean;

public class LoginResponse {

    private String uid;
    private String token;
    private String username;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * True only when uid and token are both non-null and non-empty; username plays no part, so a
     * reply without a username still counts.
     */
    public boolean isAlive() {
        return uid != null && !uid.isEmpty() && token != null && !token.isEmpty();
    }
}
