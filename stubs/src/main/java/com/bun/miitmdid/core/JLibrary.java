// Stands in for the MSA device-id SDK: records the init call.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static Context initContext;

    public static void InitEntry(Context context) {
        initContext = context;
    }
}
