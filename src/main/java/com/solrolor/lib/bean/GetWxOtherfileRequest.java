/*
 * Has the same fields and setters as GetOtherfileRequest, field for field, plus two static helpers
 * that cast to String. The fields are written only through setters and have no getters, so they
 * are read only when the object is serialized by field. Ints left unset, such as ftype or
 * appvercode, stay 0.
 */
package com.solrolor.lib.bean;

public class GetWxOtherfileRequest {

    private String androidid;
    private String packagename;
    private String uniqueid;
    private String imei;
    private String model;
    private String md5;
    private String brand;
    private String svername;
    private int chanleid;
    private int appvercode;
    private int ftype;

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public void setImei(String imei) {
        this.imei = imei;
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

    public void setChanleid(int chanleid) {
        this.chanleid = chanleid;
    }

    public void setAppvercode(int appvercode) {
        this.appvercode = appvercode;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public static String decode(Object obj) {
        return (String) obj;
    }

    public static String b(Object obj) {
        return (String) obj;
    }
}
