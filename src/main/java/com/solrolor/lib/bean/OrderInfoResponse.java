/*
 * A reply to an order query, and the object that DataStore stores and PayManager.recordPay reads
 * back. It carries status and type codes, an end date as text and endtime as a long, a free-day
 * count mfday, the version bounds minver and maxver, several int flags and a list of PayinfoBean
 * price items. payinfo is null when the reply has no list, and recordPay checks for that before
 * looping.
 */
package com.solrolor.lib.bean;

import java.util.List;

public class OrderInfoResponse {

    private int status;
    private int paytype;
    private int pricetype;
    private int isFree;
    private int isf;
    private String enddate;
    private long endtime;
    private long mfday;
    /**
     * PayManager.recordPay matches each item's type against its orderType, and the first match
     * wins.
     */
    private List<PayinfoBean> payinfo;
    private int islogin;
    private int minver;
    private int maxver;
    private int useser;
    private int armtype;
    private int ishh;
    private int ispop;
    private String pkinfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public int getPricetype() {
        return pricetype;
    }

    public void setPricetype(int pricetype) {
        this.pricetype = pricetype;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getIsf() {
        return isf;
    }

    public void setIsf(int isf) {
        this.isf = isf;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public long getMfday() {
        return mfday;
    }

    public void setMfday(long mfday) {
        this.mfday = mfday;
    }

    public List<PayinfoBean> getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(List<PayinfoBean> payinfo) {
        this.payinfo = payinfo;
    }

    public int getIslogin() {
        return islogin;
    }

    public int getMinver() {
        return minver;
    }

    public int getMaxver() {
        return maxver;
    }

    public int getUseser() {
        return useser;
    }

    public int getArmtype() {
        return armtype;
    }

    public int getIshh() {
        return ishh;
    }

    public int getIspop() {
        return ispop;
    }

    public String getPkinfo() {
        return pkinfo;
    }

    /**
     * One purchasable item: name, type, price as text, unit and amount. The empty constructor
     * leaves every field null or 0 until a deserializer fills it; the full constructor serves code
     * that builds items itself.
     */
    public static class PayinfoBean {
        private String name;
        private int type;
        private String price;
        private int unit;
        private int amount;

        public PayinfoBean() {
        }

        public PayinfoBean(String name, int type, String price, int unit, int amount) {
            this.name = name;
            this.type = type;
            this.price = price;
            this.unit = unit;
            this.amount = amount;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }

        /**
         * recordPay reads this as a number of days, so 7 becomes 7 × 86,400,000 = 604,800,000 ms
         * added to the current time.
         */
        public int getAmount() {
            return amount;
        }
    }
}
