/*
 * Tests the seller profile. An existing seller's page loads, is edited on EditSellerInfoActivity,
 * and shows the new text after a resume. A user with no seller profile is sent from the info
 * screen straight to the edit screen. That user must pick and clip a photo, and the saved data
 * then shows on a new info screen. open passes the auid as the "auid" extra.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.widget.img.ClipingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U9: the seller profile (SellerInfoActivity, EditSellerInfoActivity). */
public class SellerTest extends AppTest {

    /**
     * Returns the controller rather than the activity so that tests can pause and resume the info
     * screen.
     */
    private static ActivityController<SellerInfoActivity> open(String auid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerInfoActivity.class).putExtra("auid", auid);
        return Robolectric.buildActivity(SellerInfoActivity.class, intent).setup();
    }

    private static void type(EditSellerInfoActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void ownProfileIsShownAndEdited() {
        // This user already has seller data on the server, including an intro text and an account.
        User user = Users.signedIn("13800138000");
        ActivityController<SellerInfoActivity> seller = open(user.auid);
        TestServer.await(() -> Screen.texts(seller.get()).contains("自家果园，新鲜直供"));
        assertTrue(Screen.texts(seller.get()).contains("wxc@example.com"));
        assertTrue(Screen.tap(seller.get(), "编辑"));

        EditSellerInfoActivity edit = Users.next(seller.get(), EditSellerInfoActivity.class);
        // The edit form is filled from the server before anything is typed.
        TestServer.await(() -> "王小村".equals(((EditText) edit.findViewById(R.id.et_publish_userName)).getText().toString()));
        type(edit, R.id.et_publish_activityMyInfo, "新摘的杨梅，当天送达");
        edit.findViewById(R.id.btn_activity_seller_commit).performClick();
        // A commit that succeeds finishes the screen and shows the success toast.
        TestServer.await(edit::isFinishing);
        assertEquals("编辑卖家信息成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming makes the info page load again, now with the edited intro.
        seller.pause().resume();
        TestServer.await(() -> Screen.texts(seller.get()).contains("新摘的杨梅，当天送达"));
    }

    @Test
    public void newSellerFillsTheProfileWithAClippedPhoto() {
        // This phone has no seller profile, so the info screen finishes itself and starts the edit
        // screen.
        User user = Users.signedIn("13700137000");
        SellerInfoActivity seller = open(user.auid).get();
        TestServer.await(seller::isFinishing);
        EditSellerInfoActivity edit = Users.next(seller, EditSellerInfoActivity.class);
        TestServer.await(AppTest::quiet); // the profile's reply refills the form
        type(edit, R.id.et_publish_activityMyInfo, "手工馒头");
        type(edit, R.id.et_publish_userName, "赵师傅");
        type(edit, R.id.et_publish_userAlipay, "zhao@example.com");
        edit.findViewById(R.id.btn_activity_seller_commit).performClick();
        // With text but no photo, commit stops at the photo check with a toast.
        assertEquals("请选择个人照片", ShadowToast.getTextOfLatestToast());
        TestServer.await(() -> true); // lets the tap guard of the bound buttons open again

        // The photo tap starts the picker; the chosen file then goes on to ClipingActivity, which
        // the edit screen starts.
        edit.findViewById(R.id.iv_activity_userPhoto).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(pick, RESULT_OK, new Intent().putStringArrayListExtra("photos",
                new ArrayList<>(Arrays.asList(Users.photo("seller")))));
        ClipingActivity clip = Users.next(edit, ClipingActivity.class);
        // Confirming the clip finishes ClipingActivity with a result, which Users.answer hands
        // back to the edit screen.
        clip.findViewById(R.id.tv_cliping_ok).performClick();
        Users.answer(edit, clip);
        // The delete icon becomes visible once the clipped photo is set.
        TestServer.await(() -> edit.findViewById(R.id.iv_activity_userPhoto_del).getVisibility() == View.VISIBLE);

        edit.findViewById(R.id.btn_activity_seller_commit).performClick();
        TestServer.await(edit::isFinishing);
        // A new info screen loads from the server and must show the new intro and account.
        SellerInfoActivity shown = open(user.auid).get();
        TestServer.await(() -> Screen.texts(shown).contains("手工馒头") && Screen.texts(shown).contains("zhao@example.com"));
    }
}
