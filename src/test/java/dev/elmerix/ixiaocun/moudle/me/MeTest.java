/*
 * Tests the Me tab of MainActivity. Signed in, it shows the user's nickname and parcel count, and
 * the parcels entry opens MyExpressActivity carrying that count. Logging out through the confirm
 * dialog leaves the app running as the device's guest: the user type and access token are cleared
 * locally, and the server sees the stored auid as a guest. After that, the login row opens
 * LoginActivity. openMe is package-visible so other tests can open the same tab.
 */
package dev.elmerix.ixiaocun.moudle.me;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.login.LoginActivity;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U4: the Me tab (MeFragment): header, parcel count, entries, log out and the login row. */
public class MeTest extends AppTest {

    static MainActivity openMe() {
        // The position extra picks the tab that MainActivity shows on launch.
        Intent me = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", MainActivity.TAB_ME);
        return Robolectric.buildActivity(MainActivity.class, me).setup().get();
    }

    @Test
    public void showsTheUserAndParcelsThenLogsOut() {
        Users.signedIn("13800138000");
        MainActivity main = openMe();
        // The nickname and the count both come from server replies, so the test waits for both.
        TestServer.await(() -> Screen.texts(main).contains("村民小王") && Screen.texts(main).contains("7"));

        assertTrue(Screen.tap(main, "我的快递"));
        Intent parcels = shadowOf(main).getNextStartedActivity();
        assertEquals(MyExpressActivity.class.getName(), parcels.getComponent().getClassName());
        // The count travels to the parcel screen as a string extra, the same extra ExpressTest
        // supplies directly.
        assertEquals("7", parcels.getStringExtra("pkgNumber"));

        // Gives the device a known ANDROID_ID before logging out, since after logout the app
        // carries on as the device's guest.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "device-me-test");
        assertTrue(Screen.tap(main, "退出登录"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The tap only opens the confirm dialog; logout happens when its OK button is clicked.
        confirm.findViewById(R.id.tv_ok).performClick();
        // The app goes on as the device's guest: the Me tab shows none of the user's data.
        TestServer.await(() -> Screen.texts(main).contains("登录注册") && quiet() && !Screen.texts(main).contains("村民小王"));
        // Locally, logout leaves user type 0 and an empty access token in shared preferences.
        assertEquals(0, SPUtil.getInt(main, SPUtil.USER_TYPE));
        assertEquals("", SPUtil.getString(main, SPUtil.CL_ACCESS_TOKEN));
        // The auid still stored on the device is looked up in the server's own records, where its
        // user must now be a guest.
        assertEquals(User.GUEST, TestServer.get().core().user(SPUtil.getString(main, SPUtil.CL_AUID)).type);
        // The parcel count no longer appears anywhere on the tab.
        assertFalse(Screen.texts(main).contains("7"));

        assertTrue(Screen.tap(main, "登录注册"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
