// Stand-in for UMeng share: keeps the platform app keys; nothing is sent anywhere.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    static final Map<String, String[]> KEYS = new HashMap<>();

    public static void setQQZone(String id, String key) {
        KEYS.put("qq", new String[]{id, key});
    }

    public static void setWeixin(String id, String secret) {
        KEYS.put("weixin", new String[]{id, secret});
    }
}
