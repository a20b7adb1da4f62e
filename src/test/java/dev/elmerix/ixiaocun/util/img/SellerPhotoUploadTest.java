/*
 * Follows a seller photo from pick to upload to display. A registered user is created in the
 * server's core, and its auid and a user type of 1 are saved with SPUtil so the app acts as that
 * user. A picture is copied onto the device, and the photo tap starts the picker flow that
 * Pictures.pick runs. The pick result makes the screen start the clipping screen, whose result the
 * test hands back by hand. Last, the test checks that the shown image is served from under the
 * user's folder on the server and that its bytes match the clipped file.
 */
package dev.elmerix.ixiaocun.util.img;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.login.EditSellerInfoActivity;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.widget.img.ClipingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** W3: the seller photo is picked, clipped, uploaded through the qiniu SDK and shown from the server. */
public class SellerPhotoUploadTest extends AppTest {

    @Test
    public void sellerPhotoIsClippedUploadedAndShown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        User user = TestServer.get().core().newUser(User.REGISTERED);
        SPUtil.saveToSP(app, SPUtil.CL_AUID, user.auid);
        SPUtil.saveToSP(app, SPUtil.USER_TYPE, 1);
        // A picture in the public Pictures folder gives the photo picker something to return.
        Pictures.onDevice("banner1.png");
        EditSellerInfoActivity seller = Robolectric.buildActivity(EditSellerInfoActivity.class).setup().get();

        seller.findViewById(R.id.iv_activity_userPhoto).performClick();
        Pictures.pick(seller);
        ShadowActivity.IntentForResult clip = shadowOf(seller).getNextStartedActivityForResult();
        assertEquals(ClipingActivity.class.getName(), clip.intent.getComponent().getClassName());
        Activity cliping = Robolectric.buildActivity(ClipingActivity.class, clip.intent).setup().get();
        // Idling the main looper lets the clipping screen finish its queued setup before OK is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        cliping.findViewById(R.id.tv_cliping_ok).performClick();
        // The clip result goes back to the seller screen, which then uploads the clipped file.
        shadowOf(seller).receiveResult(clip.intent, shadowOf(cliping).getResultCode(), shadowOf(cliping).getResultIntent());

        View delete = seller.findViewById(R.id.iv_activity_userPhoto_del);
        // The delete icon only becomes visible after the photo is set, so this wait covers the
        // upload.
        TestServer.await(() -> delete.getVisibility() == View.VISIBLE);
        // The image loader keys the view's picture by its URL and size.
        String shown = ImageLoader.getInstance().getLoadingUriForView((ImageView) seller.findViewById(R.id.iv_activity_userPhoto))
                .replaceFirst("_\\d+x\\d+$", "");
        String prefix = TestServer.get().core().url("/files/activity/" + user.auid + "/");
        assertEquals(prefix, shown.substring(0, prefix.length()));
        // The clipped picture is written to the app's own external Pictures folder.
        File clipped = new File(seller.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "clipingPic.jpg");
        try (InputStream served = new URL(shown).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Copies the served stream byte by byte until read returns -1, then compares it with
            // the clipped file.
            for (int b; (b = served.read()) >= 0; ) {
                bytes.write(b);
            }
            assertArrayEquals(Files.readAllBytes(clipped.toPath()), bytes.toByteArray());
        }
    }
}
