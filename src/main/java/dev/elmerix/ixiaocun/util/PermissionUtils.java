package dev.elmerix.ixiaocun.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Runtime permission checks by request code (3 = CALL_PHONE). checkPermission reports the
 * current grant to the callback at once; a callback told "not granted" asks the system itself,
 * and the system's answer comes back through onRequestPermissionsResult (BaseActivity forwards
 * it), which reports a grant to the same callback once.
 */
public class PermissionUtils {

    public static final int CODE_CALL_PHONE = 3;

    public interface PermissionRegisterCallBack {
        void regiestedCallBack(int requestCode, boolean granted);
    }

    private static final SparseArray<PermissionRegisterCallBack> sWaiting = new SparseArray<PermissionRegisterCallBack>();

    public static void checkPermission(Activity activity, int requestCode, PermissionRegisterCallBack callBack) {
        String permission = permissionOf(requestCode);
        boolean granted = permission == null
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            sWaiting.remove(requestCode);
        } else {
            sWaiting.put(requestCode, callBack);
        }
        callBack.regiestedCallBack(requestCode, granted);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRegisterCallBack callBack = sWaiting.get(requestCode);
        if (callBack == null) {
            return;
        }
        sWaiting.remove(requestCode);
        // A refusal is not reported back: the callback would only ask again.
        if (isAllGranted(grantResults)) {
            callBack.regiestedCallBack(requestCode, true);
        }
    }

    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static String permissionOf(int requestCode) {
        switch (requestCode) {
            case CODE_CALL_PHONE:
                return Manifest.permission.CALL_PHONE;
            default:
                return null;
        }
    }
}
