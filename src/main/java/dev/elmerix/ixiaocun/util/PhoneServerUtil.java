/*
 * Picks ACTION_CALL when CALL_PHONE is granted and ACTION_DIAL otherwise, then starts it with the
 * tel: uri.
 */
package dev.elmerix.ixiaocun.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/**
 * Calls a phone number: directly when CALL_PHONE is granted, otherwise through the dialer.
 */
public class PhoneServerUtil {

    public static void call(Context context, String phone) {
        // A null or empty number does nothing, so no dialer opens on an empty tel: uri.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Needed when context is not an Activity, where startActivity without a new task throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app handles the intent, startActivity throws; the error is only logged.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
