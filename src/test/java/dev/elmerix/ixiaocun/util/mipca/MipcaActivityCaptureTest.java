package dev.elmerix.ixiaocun.util.mipca;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.base.BaseWebView;
import dev.elmerix.ixiaocun.base.NetConstant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** W5: the scanner reads the QR code of the picture its camera stand-in sees (ixiaocun.scan_file). */
public class MipcaActivityCaptureTest extends AppTest {

    @After
    public void noCamera() {
        System.clearProperty("ixiaocun.scan_file");
    }

    @Test
    public void qrCodeOfThePictureGoesToThePage() throws Exception {
        String code = TestServer.get().core().url("/h5/notice.html?from=qr");
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        ImageIO.write(image, "png", picture);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), BaseWebView.class)
                .putExtra("startUrl", TestServer.get().core().url("/h5/notice.html"));
        BaseWebView web = Robolectric.buildActivity(BaseWebView.class, open).setup().get();
        web.startActivityForResult(new Intent(web, MipcaActivityCapture.class), NetConstant.OPEN_SCAN);
        Intent scan = shadowOf(web).getNextStartedActivity();
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, capture.isFinishing());

        System.setProperty("ixiaocun.scan_file", picture.getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shadowOf(web).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        WebView page = (WebView) web.findViewById(R.id.web_content);
        String script = shadowOf(page).getLastLoadedUrl();
        JSONObject data = new JSONObject(script.substring("javascript:postData(".length(), script.length() - 1));
        assertEquals(true, data.getBoolean("status"));
        assertEquals(code, data.getJSONObject("result").getString("scanCode"));
    }
}
