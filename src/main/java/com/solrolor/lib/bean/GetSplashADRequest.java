/*
 * A request body for the splash ad query, built with setters only. Unlike the other requests,
 * chanleid is a String here, so DeviceInfo.channel can be passed without parsing.
 */
package com.solrolor.lib.bean;

public class GetSplashADRequest {

    private String packagename;
    private String chanleid;
    private String brand;
    private String model;
    private String svername;
    private int vercode;

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setChanleid(String chanleid) {
        this.chanleid = chanleid;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSvername(String svername) {
        this.svername = svername;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }
}
