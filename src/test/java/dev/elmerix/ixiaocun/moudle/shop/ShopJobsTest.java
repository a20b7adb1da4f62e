package dev.elmerix.ixiaocun.moudle.shop;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.moudle.order.OrderDetailActivity;
import dev.elmerix.ixiaocun.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C1-C7 of the shop and the cart, through the app's screens against the stand-in server. */
public class ShopJobsTest extends AppTest {

    static void showing(Activity a, String text) {
        TestServer.await(() -> Screen.texts(a).contains(text));
    }

    /** A group's page as the home tab's topics and banners open it. */
    static ShopTypeActivity group(String groupcode, int format) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopTypeActivity.class);
        intent.putExtra("groupcode", groupcode);
        intent.putExtra("type", format);
        return Robolectric.buildActivity(ShopTypeActivity.class, intent).setup().get();
    }

    /** C4: a product of a group, its detail: spec, two into the cart, buy now. */
    @Test
    public void productDetailAddsToCartAndBuys() {
        User user = Users.signedIn("13900001111");
        ShopTypeActivity type = group("101", 11);
        showing(type, "红富士苹果");
        assertTrue(Screen.tap(type, "红富士苹果"));
        ShopDetailActivity detail = Users.next(type, ShopDetailActivity.class);
        showing(detail, "2.5kg 箱装");
        assertTrue(Screen.tap(detail, "500g"));
        assertTrue(Screen.tap(detail, "加入购物车"));
        TestServer.await(() -> TestServer.get().core().cartCount.applyAsInt(user.auid, "10001") == 1);
        assertTrue(Screen.tap(detail, "加入购物车"));
        TestServer.await(() -> "2".equals(detail.mUnDetailCartNum.getText().toString()));

        assertTrue(Screen.tap(detail, "立即购买"));
        TestServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        JsonObject result = JsonParser.parseString(order.getStringExtra("result")).getAsJsonObject();
        String code = result.getAsJsonObject("pay").get("ordercode").getAsString();
        assertEquals(990, TestServer.get().core().orders.get(code).get("totalcommodity").getAsInt());
    }
}
