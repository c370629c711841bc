// Stand-in for the downloader SDK's device-requirement checks.
package com.ss.android.socialbase.appdownloader;

import org.json.JSONArray;
import org.json.JSONObject;

public class u780 {
    public static boolean ֏(JSONObject config) {
        return config != null;
    }

    public static boolean ֏(JSONArray requirements) {
        return requirements != null;
    }

    public static boolean ؠ(JSONObject config) {
        return true;
    }
}
