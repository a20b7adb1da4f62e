/*
 * Edits the profile one field at a time: the nickname through a content screen, the gender through
 * a dialog activity and the avatar through the picker. Each change is checked on the server's User
 * object, and the Me tab is then checked for the new nickname. Child screens are built from the
 * intents the profile recorded. Users.answer hands their results back to the profile, and the wait
 * after each answer covers the profile's save.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.content.Intent;
import android.widget.EditText;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.main.ChooseStoreActivity;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.widget.ChooseGenderDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U2: edit the profile (EditUserInfoActivity / EditUserFragment) and see it on the Me tab. */
public class EditUserTest extends AppTest {

    /**
     * The page type is passed as the "pagetype" extra; AuthTest reuses this helper.
     */
    static EditUserInfoActivity open(int pagetype) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class).putExtra("pagetype", pagetype);
        return Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
    }

    @Test
    public void nicknameGenderAndAvatarAreSavedAndShownAfterARestart() {
        User user = Users.signedIn("13800138000");
        EditUserInfoActivity edit = open(EditUserInfoActivity.EDIT_TYPE_EDITUSER);
        // Both the nickname and the store name from the server must be drawn before anything is
        // tapped.
        TestServer.await(() -> Screen.texts(edit).contains("村民小王") && Screen.texts(edit).contains("小村文一西路店"));

        assertTrue(Screen.tap(edit, "昵称"));
        EditUserContentActivity content = Users.next(edit, EditUserContentActivity.class);
        ((EditText) content.findViewById(R.id.et_name)).setText("老王");
        // The content screen's first three texts are its title bar: back, title and save.
        assertEquals(Arrays.asList("返回", "姓名", "保存"), Screen.texts(content).subList(0, 3));
        assertTrue(Screen.tap(content, "保存"));
        // The content screen has only finished with a result; the profile sees that result once
        // Users.answer delivers it.
        Users.answer(edit, content);
        // The check is made on the server's user object, not on the screen.
        TestServer.await(() -> "老王".equals(user.nickname));

        assertTrue(Screen.tap(edit, "性别"));
        ChooseGenderDialog gender = Users.next(edit, ChooseGenderDialog.class);
        gender.findViewById(R.id.tv_gender_male).performClick();
        Users.answer(edit, gender);
        TestServer.await(() -> "male".equals(user.gender) && Screen.texts(edit).contains("男"));

        edit.findViewById(R.id.iv_edit_user_avart).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(pick, RESULT_OK, new Intent().putStringArrayListExtra("photos",
                new ArrayList<>(Arrays.asList(Users.photo("avatar")))));
        // The avatar field turns into a URL starting with "http" once the upload and the save have
        // gone through.
        TestServer.await(() -> user.avatar.startsWith("http"));

        // The "isEdit" extra set to true makes the store chooser return to its caller, as
        // StartTest's second case checks.
        assertTrue(Screen.tap(edit, "切换门店 >"));
        Intent store = shadowOf(edit).getNextStartedActivity();
        assertEquals(ChooseStoreActivity.class.getName(), store.getComponent().getClassName());
        assertTrue(store.getBooleanExtra("isEdit", false));

        // A new MainActivity on the Me tab loads the profile again, so the new nickname shown
        // there comes from the server.
        Intent me = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", MainActivity.TAB_ME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, me).setup().get();
        TestServer.await(() -> Screen.texts(main).contains("老王"));
    }
}
