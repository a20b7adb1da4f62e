/*
 * Tests the home tab's scan icon. The scanner reads the file named by the ixiaocun.scan_file
 * system property in place of a camera frame, and an @After step clears the property. The first
 * test draws a QR code for a server web address into a PNG. It starts the scanner from the icon
 * and checks that the scanner returns the code. It then checks that the home screen opens the
 * address in the app's web page. The second test feeds a text file and a blank photo, and expects
 * a toast each time with no screen started.
 */
package dev.elmerix.ixiaocun.util.mipca;

import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.base.BaseWebView;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W5: the home tab's scan icon; the scanner reads the QR code of the picture its camera stand-in sees (ixiaocun.scan_file). */
public class MipcaActivityCaptureTest extends AppTest {

    @After
    public void noCamera() {
        // The property is global to the JVM, so it is cleared to keep a later test's scanner from
        // reading this file.
        System.clearProperty("ixiaocun.scan_file");
    }

    @Test
    public void homeScanIconReadsTheCodeOfThePicture() throws Exception {
        String code = TestServer.get().core().url("/h5/notice.html?from=qr");
        // Encodes the address into a 240 by 240 module matrix, one matrix cell per image pixel.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Set cells are painted black (0), and the rest white (0xffffff).
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        ImageIO.write(image, "png", picture);

        // A guest user in area 571001 is enough to open the home tab with its scan icon.
        Users.guest("571001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_title_left).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The scanner is started for a result under OPEN_SCAN, which the home screen later reads.
        assertEquals(NetConstant.OPEN_SCAN, started.requestCode);
        Intent scan = started.intent;
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the property still unset, the scanner stays open after the looper goes idle.
        assertEquals(false, capture.isFinishing());

        System.setProperty("ixiaocun.scan_file", picture.getAbsolutePath());
        // Once the file is named, one second of looper time lets the scanner read it and finish.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(capture.isFinishing());
        Intent result = shadowOf(capture).getResultIntent();
        // A success sets status true, and the decoded text comes back under scanCode.
        assertTrue(result.getBooleanExtra("status", false));
        assertEquals(code, result.getStringExtra("scanCode"));

        // A web address opens in the app's web page.
        Users.answer(main, capture);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseWebView.class.getName(), page.getComponent().getClassName());
        assertEquals(code, page.getStringExtra("startUrl"));
    }

    @Test
    public void otherCodesAreShownAndNoCodeIsTold() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.txt");
        Files.write(text.toPath(), "会员卡 8801".getBytes(StandardCharsets.UTF_8));
        Users.guest("571001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each pair is the file the scanner sees and the toast expected: plain text is shown as
        // is, and a blank photo gives "未识别到二维码".
        for (String[] seen : new String[][]{{text.getAbsolutePath(), "会员卡 8801"}, {Users.photo("blank"), "未识别到二维码"}}) {
            System.setProperty("ixiaocun.scan_file", seen[0]);
            // A fresh scan is started on each pass. getNextStartedActivity takes that intent off
            // the queue, so the null check below only sees screens started after the answer.
            main.findViewById(R.id.bt_title_left).performClick();
            Intent scan = shadowOf(main).getNextStartedActivity();
            Users.answer(main, Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get());
            assertEquals(seen[1], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
