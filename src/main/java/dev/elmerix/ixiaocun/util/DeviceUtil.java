package dev.elmerix.ixiaocun.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identity sent in the request headers and the web view's user agent.
 */
public class DeviceUtil {

    /** ANDROID_ID: the IMEI cannot be read by apps since Android 10. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
