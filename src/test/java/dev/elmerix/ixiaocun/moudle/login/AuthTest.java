/*
 * Walks resident verification from the profile screen. The auth form is opened from a tap, filled
 * in, and refused for lacking proof photos. It is then given two photos through a faked picker
 * result and submitted. Finally it is reopened to see that the server hands back what was saved.
 * The fragment's isUpload flag and imgUrl list are read directly, so that submit is pressed only
 * once both uploads are done.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U3: resident verification (AuthFragment), from the profile page. */
public class AuthTest extends AppTest {

    /**
     * Sets one field of the auth form by view id; the views belong to the fragment hosted in the
     * activity.
     */
    private static void type(EditUserInfoActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void detailsAndProofPhotosAreSubmittedAndShownAgain() {
        Users.signedIn("13800138000");
        // The page type goes in as the "pagetype" extra; the edit-user type shows the profile page
        // that holds the verification entry.
        EditUserInfoActivity profile = EditUserTest.open(EditUserInfoActivity.EDIT_TYPE_EDITUSER);
        assertTrue(Screen.tap(profile, "住户认证"));
        Intent open = shadowOf(profile).getNextStartedActivity();
        // The auth screen is EditUserInfoActivity again, built from the intent the tap recorded.
        EditUserInfoActivity auth = Robolectric.buildActivity(EditUserInfoActivity.class, open).setup().get();
        // The phone field is filled from the signed-in user. Waiting for quiet() as well means the
        // form's load reply is applied before its fields are typed over.
        TestServer.await(() -> quiet() && "13800138000".equals(((EditText) auth.findViewById(R.id.et_auth_phone)).getText().toString()));

        type(auth, R.id.et_auth_name, "王小村");
        type(auth, R.id.et_auth_address_build, "3");
        type(auth, R.id.et_auth_address_unit, "2");
        type(auth, R.id.et_auth_address_room, "501");
        ((RadioButton) auth.findViewById(R.id.rb_auth_lesses)).setChecked(true);
        auth.findViewById(R.id.bt_auth_commit).performClick();
        // With every text field set but no photo, commit stops at the photo check with a toast.
        assertEquals("请选择认证图片", ShadowToast.getTextOfLatestToast());

        auth.findViewById(R.id.iv_auth_addImg).performClick();
        Intent pick = shadowOf(auth).getNextStartedActivity();
        // The picker is started with a limit of five photos.
        assertEquals(5, pick.getIntExtra("picsLimit", 0));
        // The "photos" extra carries the absolute paths that Users.photo writes. Delivering it as
        // the picker's result makes the fragment upload both files.
        shadowOf(auth).receiveResult(pick, RESULT_OK, new Intent().putStringArrayListExtra("photos",
                new ArrayList<>(Arrays.asList(Users.photo("proof1"), Users.photo("proof2")))));
        AuthFragment fragment = (AuthFragment) auth.getSupportFragmentManager().findFragmentByTag("AuthFragment");
        // isUpload together with two URLs marks both uploads as finished.
        TestServer.await(() -> fragment.isUpload && fragment.imgUrl.size() == 2);
        auth.findViewById(R.id.bt_auth_commit).performClick();
        // A commit that succeeds finishes the activity.
        TestServer.await(auth::isFinishing);

        // Rebuilding from the same intent shows the record the server stored: name, room, the
        // renter radio button and the two saved photos in the grid.
        EditUserInfoActivity again = Robolectric.buildActivity(EditUserInfoActivity.class, open).setup().get();
        TestServer.await(() -> "王小村".equals(((EditText) again.findViewById(R.id.et_auth_name)).getText().toString())
                && "501".equals(((EditText) again.findViewById(R.id.et_auth_address_room)).getText().toString()));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_auth_lesses)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.rb_auth_homeholder)).isChecked());
        assertEquals(2, ((android.widget.GridView) again.findViewById(R.id.gv_user_auth)).getAdapter().getCount());
        // Sent again as it is, with the saved proof photos and no new pick.
        again.findViewById(R.id.bt_auth_commit).performClick();
        TestServer.await(again::isFinishing);
    }
}
