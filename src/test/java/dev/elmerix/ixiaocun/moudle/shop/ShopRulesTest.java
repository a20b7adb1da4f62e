/*
 * Covers the edge rules of the shop alongside ShopJobsTest's main jobs, reusing its static helpers
 * for the cart, quick buy, cart seeding and row lookup. Each test signs a user in or makes a
 * guest, and sets up the server's cart through the app's own add request. It then drives a screen
 * and checks both the shown texts and the server's counts. Those counts are summed per product by
 * serverCount, and after each test settle drains late replies as ShopJobsTest does.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.login.LoginActivity;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.moudle.shop.cart.ShoppingCartOrderActivity;
import dev.elmerix.ixiaocun.moudle.shop.dialog.FastBuySKUDialog;
import dev.elmerix.ixiaocun.server.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static dev.elmerix.ixiaocun.moudle.shop.ShopJobsTest.cart;
import static dev.elmerix.ixiaocun.moudle.shop.ShopJobsTest.inCart;
import static dev.elmerix.ixiaocun.moudle.shop.ShopJobsTest.quickBuy;
import static dev.elmerix.ixiaocun.moudle.shop.ShopJobsTest.row;
import static dev.elmerix.ixiaocun.moudle.shop.ShopJobsTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the shop's jobs rest on: cart selection, goods by weight, the empty cart, spec choice, the login gate. */
public class ShopRulesTest extends AppTest {

    @After
    public void settle() {
        // A fresh instance is made only to call the instance method settle; it shares no state
        // with this test.
        new ShopJobsTest().settle();
    }

    /**
     * Adds up the server's cart count for each given product code for user; with no codes it
     * returns 0.
     */
    private static int serverCount(User user, String... products) {
        int n = 0;
        for (String p : products) {
            n += TestServer.get().core().cartCount.applyAsInt(user.auid, p);
        }
        return n;
    }

    /** A package line beside a line of pieces: its choice is shown, and the selection's count and total follow the checks. */
    @Test
    public void cartSelectionCountsAPackageLine() {
        Users.signedIn("13900001111");
        inCart("10001", "1000101", 2);
        // A package line of kind 14 with two packets: two fruits in one packet and one egg in the
        // other.
        inCart("[{\"productcode\":\"14001\",\"speccode\":\"1400101\",\"kind\":14,\"number\":1,"
                + "\"packet\":[{\"code\":\"1400111\",\"productitem\":[{\"productcode\":\"10001\",\"speccode\":\"1000101\",\"number\":1},"
                + "{\"productcode\":\"10002\",\"speccode\":\"1000201\",\"number\":1}]},"
                + "{\"code\":\"1400112\",\"productitem\":[{\"productcode\":\"10007\",\"speccode\":\"1000701\",\"number\":1}]}]}]");
        ShoppingCartOrderActivity cart = cart();
        showing(cart, "鲜果早餐套餐");
        List<String> texts = Screen.texts(cart);
        // 3 is two apples plus one package line. 49.70 is 2 × 9.90 plus the package's 29.90.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("购物车(3)", "已选(3)", "¥ 49.70",
                "水果:红富士苹果×1、海南香蕉×1\n蛋品:散养土鸡蛋×1")));

        ListView lines = (ListView) cart.findViewById(R.id.slipListView_product_child);
        // Unchecking the package leaves only the apples: 2 pieces at 19.80.
        row(lines, "鲜果早餐套餐").findViewById(R.id.sc_select_single).performClick();
        assertTrue(Screen.texts(cart).containsAll(java.util.Arrays.asList("已选(2)", "¥ 19.80")));
        android.widget.CheckBox all = (android.widget.CheckBox) cart.findViewById(R.id.sc_check_all);
        // Check-all is off once any line is unchecked; clicking it selects every line again.
        assertFalse(all.isChecked());
        all.performClick();
        assertTrue(Screen.texts(cart).containsAll(java.util.Arrays.asList("已选(3)", "¥ 49.70")));
    }

    /** An empty cart shows its empty state, and checkout asks for something first. */
    @Test
    public void emptyCartShowsEmptyState() {
        Users.signedIn("13900001111");
        ShoppingCartOrderActivity cart = cart();
        // The empty-state layout is waited on because the cart's reply arrives asynchronously.
        TestServer.await(() -> cart.findViewById(R.id.ll_first).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.view_gone).getVisibility());
        assertTrue(Screen.texts(cart).contains("购物车还是空的，去逛逛吧~"));
        assertTrue(Screen.tap(cart, "结算"));
        assertEquals("您还没有选购任何商品", ShadowToast.getTextOfLatestToast());
        // Checkout on an empty cart only shows the toast and starts no screen.
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    /** Spec choice: a sold-out spec cannot be chosen or added; the count stops at the stock. */
    @Test
    public void specChoiceRespectsStock() {
        User user = Users.signedIn("13900001111");
        QuickBuyActivity quick = quickBuy("新鲜水果", "进口水果");
        ListView products = (ListView) quick.findViewById(R.id.lv_buy_content);
        TestServer.await(() -> row(products, "新西兰奇异果") != null);
        row(products, "新西兰奇异果").findViewById(R.id.btn_item_content_jia).performClick();
        TestServer.await(() -> shadowOf(quick).peekNextStartedActivity() != null);
        FastBuySKUDialog soldOut = Users.next(quick, FastBuySKUDialog.class);
        assertTrue(Screen.tap(soldOut, "6个装"));
        // A sold-out spec hides the number row, and adding it is refused with a toast that keeps
        // the dialog open.
        assertEquals(View.GONE, soldOut.findViewById(R.id.linear_sku_number).getVisibility());
        assertTrue(Screen.tap(soldOut, "加入购物车"));
        assertEquals("请先选择规格和数量", ShadowToast.getTextOfLatestToast());
        assertFalse(soldOut.isFinishing());

        // Keeps the next tap more than a second after the last one, so it is not dropped.
        ShopJobsTest.aMomentLater();
        row(products, "智利车厘子").findViewById(R.id.btn_item_content_jia).performClick();
        TestServer.await(() -> shadowOf(quick).peekNextStartedActivity() != null);
        FastBuySKUDialog dialog = Users.next(quick, FastBuySKUDialog.class);
        assertTrue(Screen.tap(dialog, "500g"));
        // Twenty taps on add stop at 15, the spec's stock.
        for (int i = 0; i < 20; i++) {
            dialog.findViewById(R.id.tv_sku_number_add).performClick();
        }
        assertEquals("15", ((TextView) dialog.findViewById(R.id.et_sku_number)).getText().toString());
        assertTrue(Screen.tap(dialog, "加入购物车"));
        TestServer.await(dialog::isFinishing);
        // The server holds 15 across both products, so only the capped count was sent.
        assertEquals(15, serverCount(user, "10003", "10004"));
    }

    /** In the quick-buy cart popup, − on a line sold by weight takes the whole line away. */
    @Test
    public void popupMinusRemovesWeighedLine() {
        User user = Users.signedIn("13900001111");
        // The weighed 750 g line counts as 1, and with the two pieces the badge shows 3.
        inCart("10008", "1000801", 750);
        inCart("10009", "1000901", 2);
        QuickBuyActivity quick = quickBuy("肉禽水产", "猪肉");
        TextView count = (TextView) quick.findViewById(R.id.tv_buy_cartNum);
        TestServer.await(() -> "3".equals(count.getText().toString()));
        quick.findViewById(R.id.linear_tocart).performClick();
        QuickBuyFragment fragment = (QuickBuyFragment) quick.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TestServer.await(() -> fragment.popIsShow && row(fragment.mLvShorpCart, "五花肉1斤5两") != null);
        // Minus on the weighed line removes it whole rather than taking off one unit.
        row(fragment.mLvShorpCart, "五花肉1斤5两").findViewById(R.id.btn_item_cart_jian).performClick();
        TestServer.await(() -> "2".equals(count.getText().toString()));
        assertEquals(0, serverCount(user, "10008"));
        assertEquals(2, serverCount(user, "10009"));
    }

    /** A guest adding to the cart is sent to log in; nothing is added. */
    @Test
    public void guestIsSentToLogin() {
        User guest = ShopMainFragmentTest.storeUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("productcode", "10002");
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        showing(detail, "1kg");
        assertTrue(Screen.tap(detail, "1kg"));
        assertTrue(Screen.tap(detail, "加入购物车"));
        // Adding as a guest starts LoginActivity instead of sending the add request.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, serverCount(guest, "10002"));
    }

    /** A self-choose group: a product of unlimited stock (below 0) can be added to freely. */
    @Test
    public void selfChooseUnlimitedStock() {
        User user = Users.signedIn("13900001111");
        // Type 21 opens group 501 as a self-choose group.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopPacketActivity.class)
                .putExtra("groupcode", "501").putExtra("type", 21);
        ShopPacketActivity self = Robolectric.buildActivity(ShopPacketActivity.class, intent).setup().get();
        showing(self, "胡萝卜");
        ListView products = (ListView) self.findViewById(R.id.lv_shop_group_detail);
        row(products, "胡萝卜").findViewById(R.id.tv_product_edit_add).performClick();
        row(products, "胡萝卜").findViewById(R.id.tv_product_edit_add).performClick();
        // Two carrots at 2.80 each come to 5.60. A stock below 0 means unlimited, so both adds are
        // accepted.
        assertEquals("¥ 5.60", ((TextView) self.findViewById(R.id.tv_shop_packet_price)).getText().toString());
        assertTrue(Screen.tap(self, "加入购物车"));
        // Both pieces reach the server as one product with count 2.
        TestServer.await(() -> serverCount(user, "10006") == 2);
    }
}
