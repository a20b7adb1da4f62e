package dev.elmerix.ixiaocun.moudle.me;

import android.app.Dialog;
import android.content.Intent;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.login.LoginActivity;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U4: the Me tab (MeFragment): header, parcel count, entries, log out and the login row. */
public class MeTest extends AppTest {

    static MainActivity openMe() {
        Intent me = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", MainActivity.TAB_ME);
        return Robolectric.buildActivity(MainActivity.class, me).setup().get();
    }

    @Test
    public void showsTheUserAndParcelsThenLogsOut() {
        String auid = Users.signedIn("13800138000").auid;
        MainActivity main = openMe();
        TestServer.await(() -> Screen.texts(main).contains("村民小王") && Screen.texts(main).contains("7"));

        assertTrue(Screen.tap(main, "我的快递"));
        Intent parcels = shadowOf(main).getNextStartedActivity();
        assertEquals(MyExpressActivity.class.getName(), parcels.getComponent().getClassName());
        assertEquals("7", parcels.getStringExtra("pkgNumber"));

        assertTrue(Screen.tap(main, "退出登录"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        TestServer.await(() -> Screen.texts(main).contains("登录注册"));
        assertEquals(0, SPUtil.getInt(main, SPUtil.USER_TYPE));
        assertEquals("", SPUtil.getString(main, SPUtil.CL_ACCESS_TOKEN));
        assertEquals(auid, SPUtil.getString(main, SPUtil.CL_AUID));

        assertTrue(Screen.tap(main, "登录注册"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
