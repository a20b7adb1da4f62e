package dev.elmerix.ixiaocun.moudle.me;

import android.widget.EditText;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.login.Users;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** U8: feedback (FeedBackActivity): message and phone checked, then sent. */
public class FeedBackTest extends AppTest {

    @Test
    public void feedbackIsCheckedAndSent() {
        Users.signedIn("13800138000");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edt_message)).setText("希望增加晚间配送");
        ((EditText) feedback.findViewById(R.id.edt_phone)).setText("12345");
        feedback.findViewById(R.id.tv_commit).performClick();
        assertEquals("电话号码不符合规范", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.edt_phone)).setText("13800138000");
        feedback.findViewById(R.id.tv_commit).performClick();
        TestServer.await(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }
}
