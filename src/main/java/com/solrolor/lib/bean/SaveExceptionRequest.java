/*
 * A request body for reporting an error message with device and app identity. @SerializedName
 * writes packageX under the key "package", which cannot be a Java field name because it is a
 * keyword. Other fields go out under their own names, and ints left unset go out as 0.
 */
package com.solrolor.lib.bean;

import com.google.gson.annotations.SerializedName;

public class SaveExceptionRequest {

    @SerializedName("package")
    private String packageX;
    private String uniqueid;
    private String imei;
    /**
     * ver is a String here, whereas UpgradeRequest's ver is an int.
     */
    private String ver;
    private String model;
    private String machinemac;
    private String md5;
    private String errormsg;
    private String androidvercode;
    private int chanleid;
    private int type;
    private int appvercode;

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMachinemac(String machinemac) {
        this.machinemac = machinemac;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setAndroidvercode(String androidvercode) {
        this.androidvercode = androidvercode;
    }

    public void setChanleid(int chanleid) {
        this.chanleid = chanleid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAppvercode(int appvercode) {
        this.appvercode = appvercode;
    }
}
