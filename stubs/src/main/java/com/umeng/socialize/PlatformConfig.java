// Stand-in for the Umeng share SDK's PlatformConfig (not served by Maven Central): keeps the platform keys.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinId, weixinSecret, qqId, qqKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }
}
