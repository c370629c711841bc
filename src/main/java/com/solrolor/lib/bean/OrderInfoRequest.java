/*
 * A setter-only body for an order query. It carries package, device and version identity, the
 * backup fields bakid and baktime, and the isf flag. baktime is a long, the same type as
 * PayData.payTime. OrderInfoAppUserRequest extends it with login data, and revealKey only casts
 * its argument to String.
 */
package com.solrolor.lib.bean;

public class OrderInfoRequest {

    private String packagename;
    private String uniqueid;
    private String imei;
    private String androidver;
    private String model;
    private String md5;
    private String brand;
    private String svername;
    private String bakid;
    private int vercode;
    private int chanleid;
    private int isf;
    private long baktime;

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAndroidver(String androidver) {
        this.androidver = androidver;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setSvername(String svername) {
        this.svername = svername;
    }

    public void setBakid(String bakid) {
        this.bakid = bakid;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public void setChanleid(int chanleid) {
        this.chanleid = chanleid;
    }

    public void setIsf(int isf) {
        this.isf = isf;
    }

    public void setBaktime(long baktime) {
        this.baktime = baktime;
    }

    public static String revealKey(Object obj) {
        return (String) obj;
    }
}
