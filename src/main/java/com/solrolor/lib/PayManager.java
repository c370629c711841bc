/*
 * Reads and writes the PayData backup through StringKeys under the .beautypay key and builds it
 * from the order that DataStore holds. It also grants the per-version trial through DemoChecker.
 * recordPay needs an order stored first, which OrderInfoTask does. DeviceInfo.uniqueId must be set
 * by initDeviceInfo beforehand, or the backup records null.
 */
package com.solrolor.lib;

import com.google.gson.Gson;
import com.solrolor.lib.bean.OrderInfoResponse;

import unnamed.AppContext2;
import unnamed.StringKeys;

/**
 * The local purchase backup, kept beside the app's data so it survives a reinstall, and the one
 * local trial per app version.
 */
public class PayManager {
    public static final String PAY_FILE_EXT = ".beautypay";
    private static int payState;

    public static PayData loadPayData() {
        String content = StringKeys.load(PAY_FILE_EXT);
        if (content == null) {
            return null;
        }
        return new Gson().fromJson(content, PayData.class);
    }

    /** Records the stored order's pay item of this type: its amount counts days from now. No such item, nothing. */
    public static void recordPay(int orderType) {
        OrderInfoResponse order = DataStore.getOrderInfo(AppContext2.getInstance().getContext());
        if (order == null || order.getPayinfo() == null) {
            return;
        }
        for (OrderInfoResponse.PayinfoBean item : order.getPayinfo()) {
            if (item.getType() == orderType) {
                PayData data = new PayData();
                data.uniqueId = DeviceInfo.uniqueId;
                data.priceType = orderType;
                // The 24L makes the product a long. An amount of 30 gives now + 30 × 86,400,000 =
                // now + 2,592,000,000 ms. Only the first item whose type matches is used.
                data.payTime = System.currentTimeMillis() + item.getAmount() * 24L * 3600 * 1000;
                StringKeys.save(new Gson().toJson(data), PAY_FILE_EXT);
                return;
            }
        }
    }

    public static void setPayState(int state) {
        payState = state;
    }

    public static void clearPayData() {
        StringKeys.save("", PAY_FILE_EXT);
    }

    /**
     * Returns false and writes nothing unless DemoChecker reports the stored demo as outdated.
     * Otherwise it records the current versionCode both in DataStore and in DemoChecker's counter,
     * then returns true.
     */
    public static boolean startTrial() {
        if (!DemoChecker.isDemoOutdated()) {
            return false;
        }
        DataStore.saveDemoVersion(AppContext2.getInstance().getContext(), DeviceInfo.versionCode);
        DemoChecker.writeDemoCounter(DeviceInfo.versionCode);
        return true;
    }
}
