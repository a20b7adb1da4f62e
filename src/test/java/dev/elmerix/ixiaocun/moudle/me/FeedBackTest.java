/*
 * Checks the feedback screen end to end. A message with a malformed phone number is refused by a
 * toast and the screen stays open. Then a photo is added through the photo picker, the phone is
 * corrected and the feedback is committed. The server's log line, captured by Users.logged, gives
 * the comma-separated photo URLs it received. There must be two, each under the test server's
 * files path, which shows the photos were uploaded before the feedback was sent.
 */
package dev.elmerix.ixiaocun.moudle.me;

import android.Manifest;
import android.widget.EditText;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.util.img.Pictures;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U8: feedback (FeedBackActivity): message and phone checked, photos uploaded, then sent. */
public class FeedBackTest extends AppTest {

    @Test
    public void feedbackIsCheckedThenSentWithItsUploadedPhotos() throws Exception {
        Users.signedIn("13800138000");
        // Puts two images on the device for the picker to offer; the test later expects two
        // uploaded URLs.
        Pictures.onDevice("p10001.png", "p10002.png");
        // Robolectric reports permissions as denied until they are granted, so both are granted
        // before the picker path is reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edt_message)).setText("希望增加晚间配送");
        ((EditText) feedback.findViewById(R.id.edt_phone)).setText("12345");
        // A five-digit phone fails the check, so the commit stops at the toast and the activity
        // does not finish.
        feedback.findViewById(R.id.tv_commit).performClick();
        assertEquals("电话号码不符合规范", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        assertTrue(Screen.tap(feedback, "+"));
        // The picker's started intent is built into a real BGAPhotoPickerActivity, and its result
        // is handed back to the feedback screen as the chosen photos.
        Users.answer(feedback, Robolectric.buildActivity(BGAPhotoPickerActivity.class, shadowOf(feedback).getNextStartedActivity()).setup().get());
        ((EditText) feedback.findViewById(R.id.edt_phone)).setText("13800138000");
        // The server logs the photos' URLs it was sent.
        String sent = Users.logged(() -> feedback.findViewById(R.id.tv_commit).performClick(), "意见反馈 .* 图片: (\\S*)");
        // The screen finishes only after the server has accepted the feedback; the success toast
        // is checked afterwards.
        TestServer.await(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The captured regex group is one comma-separated string, so splitting it gives one URL
        // per photo.
        String[] pics = sent.split(",");
        assertEquals(2, pics.length);
        for (String pic : pics) {
            assertTrue(pic, pic.startsWith(TestServer.get().baseUrl() + "/files/"));
        }
    }
}
