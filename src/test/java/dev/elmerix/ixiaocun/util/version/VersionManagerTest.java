/*
 * Tests the version row on MainActivity's Me tab. When the installed version code is below the
 * server's newest, a download dialog appears, and its button saves the apk, posts a notification
 * and starts an install intent. When the version code is equal, only an up-to-date toast is shown.
 * openMeTab fakes the installed version code, grants storage permissions, stores a registered user
 * with a store in shared preferences and launches the activity on the Me tab. It runs twice in the
 * one test, and each run replaces main with a new activity.
 */
package dev.elmerix.ixiaocun.util.version;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W2: the Me tab's version row asks the server for the newest version (tool.json: 3301). */
public class VersionManagerTest extends AppTest {
    private MainActivity main;

    /** A registered user with a store on the Me tab; storage may be written (the row asks for it). */
    private void openMeTab(int appVersionCode) {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the version code the app reports for itself, so 3300 sits below and 3301 equals the
        // newest version named in the class comment.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = appVersionCode;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        User user = TestServer.get().core().newUser(User.REGISTERED);
        SPUtil.saveToSP(app, SPUtil.CL_AUID, user.auid);
        SPUtil.saveToSP(app, SPUtil.USER_TYPE, 1);
        SPUtil.saveToSP(app, SPUtil.STORE_CODE, "571001");
        SPUtil.saveToSP(app, SPUtil.CL_FORUM_CODE, "8001");
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("position", MainActivity.TAB_ME)).setup().get();
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedThenEqualIsUpToDate() throws Exception {
        openMeTab(3300);
        main.findViewById(R.id.tL_me_version).performClick();
        // The await ends once the latest dialog is a DownLoadAppDialogV2; its description must
        // start with the server's release notes.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof DownLoadAppDialogV2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_des)).getText().toString().startsWith("1. 首页扫一扫"));

        dialog.findViewById(R.id.btn_downloadapp).performClick();
        // The test waits for the install activity to start and only then checks that the progress
        // text reads 100%.
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("正在下载：100%", ((TextView) dialog.findViewById(R.id.tv_pro)).getText().toString());
        File apk = new File(DownLoadAppDialogV2.savePath + CommonUtils.getLocalApkName(main));
        try (InputStream served = new URL(TestServer.get().core().url("/files/app/ixiaocun-3301.apk")).openStream()) {
            int size = 0;
            // Counts the served bytes one at a time and compares the total with the saved file's
            // length, so a truncated or padded download fails.
            while (served.read() >= 0) {
                size++;
            }
            assertEquals(size, apk.length());
        }
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the id R.layout.notification_item, and its tap
        // intent must also carry the apk MIME type.
        PendingIntent tap = shadowOf(notifications).getNotification(R.layout.notification_item).contentIntent;
        assertEquals("application/vnd.android.package-archive", shadowOf(tap).getSavedIntent().getType());

        dialog.dismiss();
        openMeTab(3301);
        main.findViewById(R.id.tL_me_version).performClick();
        TestServer.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The equal version showed no new dialog, so the latest dialog is still the dismissed
        // download dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
