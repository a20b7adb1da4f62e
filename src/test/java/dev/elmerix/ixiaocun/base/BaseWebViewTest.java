/*
 * Tests the home banner's H5 page in BaseWebView by calling the bridge object registered on its
 * WebView under the name iXiaoCun directly, then checking what the activity does in response.
 * openNotice stores the auid and opens the page. Replies to the page come back as the WebView's
 * last loaded javascript:postData(...) URL, which postData parses. Both fields are set by
 * openNotice, so it must run before postData or any lookup on them.
 */
package dev.elmerix.ixiaocun.base;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.server.Core;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.img.Pictures;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W1, W4: the home banner's H5 page in BaseWebView and the calls it makes through iXiaoCun. */
public class BaseWebViewTest extends AppTest {
    /**
     * Replaced by each openNotice call; the tests share nothing between runs.
     */
    private BaseWebView web;
    private WebView page;

    /** Opens the banner's page (jump 1) as ShopMainFragment does; auid null leaves no user. */
    private BaseWebView openNotice(String auid) {
        // Saving null leaves no stored auid, which the refused-upload test relies on.
        SPUtil.saveToSP(RuntimeEnvironment.getApplication(), SPUtil.CL_AUID, auid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebView.class)
                .putExtra("startUrl", TestServer.get().core().url("/h5/notice.html"));
        web = Robolectric.buildActivity(BaseWebView.class, intent).setup().get();
        page = (WebView) web.findViewById(R.id.web_content);
        // The registered interface is cast to BaseWebView, so each bridge call runs on the
        // activity under test.
        return (BaseWebView) shadowOf(page).getJavascriptInterface("iXiaoCun");
    }

    /** The data of the page's last postData call. */
    private JSONObject postData() throws Exception {
        String script = shadowOf(page).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:postData("));
        // Drops the prefix and the last character, the closing parenthesis, leaving the JSON
        // argument: javascript:postData({"status":false}) gives {"status":false}.
        return new JSONObject(script.substring("javascript:postData(".length(), script.length() - 1));
    }

    @Test
    public void pageGetsUserInfoUploadsPicturesAndCloses() throws Exception {
        Core core = TestServer.get().core();
        User user = core.newUser(User.GUEST);
        // getUserInfo reports this stored store code as storecode.
        SPUtil.saveToSP(RuntimeEnvironment.getApplication(), SPUtil.STORE_CODE, "571001");
        BaseWebView bridge = openNotice(user.auid);
        assertEquals(core.url("/h5/notice.html"), shadowOf(page).getLastLoadedUrl());
        // The page is loaded straight from startUrl, and the native title bar stays hidden.
        assertEquals(View.GONE, web.findViewById(R.id.title_bar).getVisibility());

        JSONObject info = new JSONObject(bridge.getUserInfo());
        assertEquals(user.auid, info.getString("auid"));
        assertEquals("571001", info.getString("storecode"));

        // Two pictures are placed on the device and both are picked, below the limit of 3. The
        // wait ends once a postData reply carries "url".
        File[] pictures = Pictures.onDevice("p10001.png", "p10002.png");
        bridge.openPicChoose(3);
        shadowOf(Looper.getMainLooper()).idle();
        Pictures.pick(web);
        TestServer.await(() -> shadowOf(page).getLastLoadedUrl().contains("url"));
        JSONArray urls = postData().getJSONObject("result").getJSONArray("url");
        assertEquals(2, urls.length());
        for (int i = 0; i < 2; i++) {
            // Each returned URL must lie under the user's file folder on the server, and the bytes
            // it serves must equal the picked file's bytes.
            assertTrue(urls.getString(i), urls.getString(i).startsWith(core.url("/files/user/" + user.auid + "/")));
            try (InputStream served = new URL(urls.getString(i)).openStream()) {
                assertArrayEquals(Files.readAllBytes(pictures[i].toPath()), readAll(served));
            }
        }

        JsonObject order = new JsonObject();
        order.addProperty("auid", user.auid);
        order.addProperty("statecode", 21);
        order.addProperty("payamount", 1280);
        // The order is put straight into the server's order map, so openPayment finds it. The
        // server's answer later writes into this same JsonObject.
        core.orders.put("900001", order);
        bridge.openPayment("900001", "alipay", 0);
        TestServer.await(() -> shadowOf(web).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, pay.requestCode);
        assertTrue(pay.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"orderNo\":\"900001\""));
        // The payment activity is built but never paid. Its result code and intent are fed back to
        // web as the payment result.
        PaymentActivity unpaid = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
        shadowOf(web).receiveResult(pay.intent, shadowOf(unpaid).getResultCode(), shadowOf(unpaid).getResultIntent());
        // The progress bar stays up while the order's status is polled.
        assertTrue(web.findViewById(R.id.common_progress_bar).isShown());
        // no payment was made: the page asks for the order's status four times, then shows the pay error page
        for (int wait : new int[]{2, 4, 8, 16}) {
            // Each round first waits for AppTest.quiet, then moves the main looper clock on by 2,
            // 4, 8 and then 16 s, 30 s in all, so each delayed status query is due and sent.
            TestServer.await(AppTest::quiet);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(wait));
        }
        TestServer.await(() -> web.findViewById(R.id.common_error_page_bt) != null && web.findViewById(R.id.common_error_page_bt).isShown());
        assertFalse(web.findViewById(R.id.common_progress_bar).isShown());
        // Reads the server's answer from the same object put into core.orders above.
        assertEquals("unpaid", order.get("payresultcode").getAsString());

        bridge.call("4000000000");
        // call starts a dial intent whose data is the number with a tel: prefix.
        assertEquals("tel:4000000000", shadowOf(web).getNextStartedActivity().getDataString());
        bridge.goBack();
        // The finish posted by goBack takes effect only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void shareFromThePageIsReportedBack() throws Exception {
        BaseWebView bridge = openNotice(TestServer.get().core().newUser(User.GUEST).auid);
        // Waits for a reply tagged REQUEST_H5_SHARE; its result must report success.
        bridge.openShare("社区公告", "上传晒单", "", TestServer.get().core().url("/h5/notice.html"));
        TestServer.await(() -> shadowOf(page).getLastLoadedUrl().contains("REQUEST_H5_SHARE"));
        assertEquals("success", postData().getJSONObject("result").getString("ret"));
    }

    /** Pictures whose upload key the server refuses (no user) still answer the page, with status false. */
    @Test
    public void refusedUploadsStillAnswerThePage() throws Exception {
        BaseWebView bridge = openNotice(null);
        Pictures.onDevice("p10001.png", "p10002.png");
        bridge.openPicChoose(2);
        shadowOf(Looper.getMainLooper()).idle();
        Pictures.pick(web);
        // With no stored user the server refuses the upload key, yet the page still gets a reply,
        // with status false.
        TestServer.await(() -> shadowOf(page).getLastLoadedUrl().contains("status"));
        assertFalse(postData().getBoolean("status"));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        // InputStream.read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }
}
