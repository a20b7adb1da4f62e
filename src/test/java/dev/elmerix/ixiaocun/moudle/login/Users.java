package dev.elmerix.ixiaocun.moudle.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.me.address.EditAddressActivity;
import dev.elmerix.ixiaocun.server.Core;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.util.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Users of the stand-in server set up on this device, for the user-area tests. */
public final class Users {
    private Users() {
    }

    /** A guest of the store, as after the first start (SP CL_auid, store_code). */
    public static User guest(String storecode) {
        User guest = TestServer.get().core().newUser(User.GUEST);
        guest.storecode = storecode;
        guest.forumcode = TestServer.get().core().store(storecode).get("forumcode").getAsString();
        Context c = RuntimeEnvironment.getApplication();
        SPUtil.saveToSP(c, SPUtil.CL_AUID, guest.auid);
        SPUtil.saveToSP(c, SPUtil.STORE_CODE, storecode);
        return guest;
    }

    /** The registered user of the phone (the one of user.json, or a new one at 571001), signed in here. */
    public static User signedIn(String phone) {
        Core core = TestServer.get().core();
        User user = null;
        for (User u : core.users.values()) {
            if (u.type == User.REGISTERED && phone.equals(u.phone)) {
                user = u;
            }
        }
        if (user == null) {
            user = core.newUser(User.REGISTERED);
            user.phone = phone;
            user.nickname = "测试用户";
            user.storecode = "571001";
            user.forumcode = "8001";
        }
        Context c = RuntimeEnvironment.getApplication();
        SPUtil.saveToSP(c, SPUtil.CL_AUID, user.auid);
        SPUtil.saveToSP(c, SPUtil.USER_TYPE, 1);
        SPUtil.saveToSP(c, SPUtil.CL_ACCESS_TOKEN, core.newSession(user.auid).accessToken);
        SPUtil.saveToSP(c, SPUtil.SP_PHONENUMBER, phone);
        SPUtil.saveToSP(c, SPUtil.STORE_CODE, user.storecode);
        SPUtil.saveToSP(c, SPUtil.CL_FORUM_CODE, user.forumcode);
        return user;
    }

    /** Runs the action and waits for the SMS code the server writes to its log. */
    public static String smsCode(Runnable action) {
        return logged(action, "短信验证码 (\\d{6})");
    }

    /** Runs the action and waits for the server to log a line that pattern finds; its first group. */
    public static String logged(Runnable action, String pattern) {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            action.run();
            Pattern code = Pattern.compile(pattern);
            final Matcher[] m = new Matcher[1];
            TestServer.await(() -> (m[0] = code.matcher(log.toString())).find());
            return m[0].group(1);
        } finally {
            System.setOut(out);
            out.print(log);
        }
    }

    /** A small picture file of this device, as the photo picker hands back. */
    public static String photo(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file.getAbsolutePath();
    }

    /** Hands the result the finished screen set back to the screen that started it with this intent. */
    public static void answer(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static void choose(AlertDialog previous, int item) {
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Fills the address screen and saves: the community is the n-th of the store's first county. */
    public static void fillAddress(EditAddressActivity edit, String name, String phone, int community, boolean makeDefault) {
        ((EditText) edit.findViewById(R.id.et_address_edit_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_address_edit_phone)).setText(phone);
        ((EditText) edit.findViewById(R.id.et_address_edit_address)).setText("1 幢 101");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        edit.findViewById(R.id.et_address_edit_area).performClick();
        choose(before, 0);
        choose(ShadowAlertDialog.getLatestAlertDialog(), community);
        if (makeDefault) {
            ((CheckBox) edit.findViewById(R.id.cb_address_edit_default)).setChecked(true);
        }
        edit.findViewById(R.id.bt_title_right).performClick();
    }

    /** Builds the activity the screen started last, which must be of the class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
