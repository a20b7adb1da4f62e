package dev.elmerix.ixiaocun.util.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import dev.elmerix.ixiaocun.util.LogUtil;

import java.io.File;

/**
 * Hands a downloaded apk to the system installer.
 */
public class CallOtherOpeanFile {

    public void openFile(Context context, File apk, String savePath, String downloadPath, int jumpValue) {
        openFileV2(context, apk, savePath, downloadPath, jumpValue);
    }

    /**
     * Returns 0 when the installer was started, 1 when the apk is missing or empty, and 2 when
     * no installer could be started.
     */
    public int openFileV2(Context context, File apk, String savePath, String downloadPath, int jumpValue) {
        if (apk == null || !apk.exists() || apk.length() == 0) {
            LogUtil.e("CallOtherOpeanFile", "apk missing: " + (apk == null ? savePath : apk.getAbsolutePath()) + " from " + downloadPath);
            return 1;
        }
        try {
            Uri uri;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From 7.0 a file:// uri cannot leave the app, so it goes through the FileProvider
                // declared in the manifest.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }
}
