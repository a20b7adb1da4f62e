// Stand-in for UMeng share: the platform app keys; nothing is sent anywhere, so they are not kept.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setQQZone(String id, String key) {
    }

    public static void setWeixin(String id, String secret) {
    }
}
