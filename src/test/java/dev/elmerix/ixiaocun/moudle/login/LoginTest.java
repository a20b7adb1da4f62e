/*
 * Covers login by SMS code. The cases are a guest reaching login from the Me tab, a phone
 * registered at another store, a wrong code, a code request repeated during the countdown, and an
 * empty phone. requestCode types the phone, taps the get-code button and reads the six-digit code
 * from the server's console log, so each test logs in with the code the server issued. Outcomes
 * are checked on the server's User object and session map, and in the app's shared preferences
 * through SPUtil.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.content.Intent;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.common.CommonSimpleDialog;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U1: log in by SMS code (LoginActivity), reached through the login check of the Me tab. */
public class LoginTest extends AppTest {

    /**
     * Users.smsCode redirects System.out while the tap runs, waits for the logged code line and
     * returns its six digits.
     */
    private static String requestCode(LoginActivity login, String phone) {
        login.et_login_phone.setText(phone);
        return Users.smsCode(() -> login.tv_login_getPwd.performClick());
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void guestSignsInWithTheLoggedCodeAndReturnsToMe() {
        // The guest belongs to store 571002 and is saved on the device as its auid and store.
        User guest = Users.guest("571002");
        Intent me = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", MainActivity.TAB_ME);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, me).setup();
        TestServer.await(() -> Screen.texts(main.get()).contains("登录注册"));
        // Tapping the address entry while signed out leads to the login screen.
        assertTrue(Screen.tap(main.get(), "收货地址"));

        LoginActivity login = Users.next(main.get(), LoginActivity.class);
        login.etLoginPwd.setText(requestCode(login, "13912345678"));
        login.bt_login_enter.performClick();
        // Waiting for the IM token as well means the steps after login that save it are done, not
        // only the finish.
        TestServer.await(() -> login.isFinishing() && !SPUtil.getString(login, SPUtil.IM_TOKEN).isEmpty());
        assertEquals(RESULT_OK, shadowOf(login).getResultCode());
        // The same guest record becomes registered with the new phone and keeps its auid.
        assertEquals(User.REGISTERED, guest.type);
        assertEquals("13912345678", guest.phone);
        assertEquals(guest.auid, SPUtil.getString(login, SPUtil.CL_AUID));
        assertEquals("0571-88001002", SPUtil.getString(login, "life_phone"));
        // The IM token starts with the auid followed by a dot.
        assertTrue(SPUtil.getString(login, SPUtil.IM_TOKEN).startsWith(guest.auid + "."));
        // The access token saved on the device must be a session the server knows.
        assertTrue(TestServer.get().core().sessions.containsKey(SPUtil.getString(login, SPUtil.CL_ACCESS_TOKEN)));

        // Pausing and resuming reloads the Me tab. It then shows the logout entry and a name
        // ending in the phone's last four digits.
        main.pause().resume();
        TestServer.await(() -> Screen.texts(main.get()).contains("退出登录") && Screen.texts(main.get()).contains("小村5678"));
    }

    @Test
    public void phoneBoundToAnotherStoreOffersToSwitch() {
        // The device's guest is at 571002, but the phone belongs to a user at 571001, so login
        // asks before switching stores.
        Users.guest("571002");
        LoginActivity login = open();
        login.etLoginPwd.setText(requestCode(login, "13800138000"));
        login.bt_login_enter.performClick();
        // The question is a CommonSimpleDialog activity, and the first entry of its "values" names
        // the user's store.
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent ask = shadowOf(login).getNextStartedActivity();
        assertEquals(CommonSimpleDialog.class.getName(), ask.getComponent().getClassName());
        assertTrue(ask.getStringArrayExtra("values")[0].contains("小村文一西路店"));

        // A result with "res" set to true accepts the switch. Login then finishes with the other
        // store's code, its forum code and user type 1 saved.
        shadowOf(login).receiveResult(ask, RESULT_OK, new Intent().putExtra("res", true));
        TestServer.await(() -> !SPUtil.getString(login, SPUtil.CL_ACCESS_TOKEN).isEmpty() && login.isFinishing());
        assertEquals("571001", SPUtil.getString(login, SPUtil.STORE_CODE));
        assertEquals("8001", SPUtil.getString(login, SPUtil.CL_FORUM_CODE));
        assertEquals(1, SPUtil.getInt(login, SPUtil.USER_TYPE));
    }

    @Test
    public void wrongCodeLeavesTheUserSignedOut() {
        Users.guest("571001");
        LoginActivity login = open();
        String code = requestCode(login, "13912345678");
        // Picks a code that differs from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        login.etLoginPwd.setText(code.equals("000000") ? "111111" : "000000");
        login.bt_login_enter.performClick();
        TestServer.await(() -> "登录失败,请确认验证码是否正确".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the login screen open and leaves the user type at 0.
        assertFalse(login.isFinishing());
        assertEquals(0, SPUtil.getInt(login, SPUtil.USER_TYPE));
    }

    @Test
    public void comingBackDuringTheCountdownKeepsTheCodeSent() {
        Users.guest("571001");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        String code = requestCode(login, "13912345678");
        // The countdown is running once the button no longer shows its default get-code text.
        TestServer.await(() -> !login.getString(R.string.bt_getPwd).equals(login.tv_login_getPwd.getText().toString()));
        // Pausing and resuming during the countdown, then tapping again, must not make the first
        // code unusable, because the test logs in with it.
        screen.pause().resume();
        login.tv_login_getPwd.performClick();
        // quiet() lets any request from the second tap finish before the code is typed.
        TestServer.await(AppTest::quiet);
        login.etLoginPwd.setText(code);
        login.bt_login_enter.performClick();
        TestServer.await(login::isFinishing);
    }

    @Test
    public void emptyPhoneGetsNoCode() {
        // With no phone typed, both get-code and login stop at the phone toast and start no
        // activity.
        LoginActivity login = open();
        login.tv_login_getPwd.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        login.etLoginPwd.setText("123456");
        login.bt_login_enter.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(shadowOf(login).getNextStartedActivity(), null);
    }
}
