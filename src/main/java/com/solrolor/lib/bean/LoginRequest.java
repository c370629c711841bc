/*
 * A setter-only login body: the fields of GetVerificationCodeRequest plus mcode. Unset string
 * fields stay null and unset ints stay 0; decode only casts to String.
 */
package com.solrolor.lib.bean;

public class LoginRequest {

    private String androidid;
    private String packagename;
    private String uniqueid;
    private String imei;
    private String model;
    private String pkey;
    private String username;
    private int vercode;
    private int chanleid;
    private String mcode;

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

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public void setChanleid(int chanleid) {
        this.chanleid = chanleid;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public static String decode(Object obj) {
        return (String) obj;
    }
}
