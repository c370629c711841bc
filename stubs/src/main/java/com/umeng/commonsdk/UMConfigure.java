// Stands in for the Umeng analytics setup: records the calls; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void preInit(Context context, String appKey, String channel) {
        calls.add("preInit");
    }

    /**
     * The arguments are dropped; Umeng's init uses the app key to identify the app.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        calls.add("init");
    }

    public static void setLogEnabled(boolean enabled) {
        calls.add("setLogEnabled " + enabled);
    }
}
