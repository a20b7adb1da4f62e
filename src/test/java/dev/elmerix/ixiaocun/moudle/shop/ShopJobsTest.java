/*
 * Drives the shop and the cart through real activities under Robolectric while the test server
 * holds the carts and orders. Each test then checks both the texts on screen and the server's
 * cartCount and orders. Shared helpers open screens (group, quickBuy, cart), find rows and texts
 * in list views, and put products in the cart through the app's own Api request. Timing matters
 * throughout: showing and TestServer.await poll until a reply has been drawn, aMomentLater keeps
 * taps a second apart, and settle drains the main looper after each test. ShopRulesTest reuses
 * these helpers statically.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.http.api.Api;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.moudle.me.address.EditAddressActivity;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.moudle.shop.dialog.FastBuySKUDialog;
import dev.elmerix.ixiaocun.moudle.order.OrderDetailActivity;
import dev.elmerix.ixiaocun.moudle.shop.cart.ShoppingCartOrderActivity;
import dev.elmerix.ixiaocun.moudle.shop.cart.ShoppingCartOrderEditActivity;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.util.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C1-C7 of the shop and the cart, through the app's screens against the stand-in server. */
public class ShopJobsTest extends AppTest {

    /** Lets the replies still on their way arrive here, not in the next test. */
    @After
    public void settle() {
        // Runs for 500 ms of wall time, idling the main looper and then sleeping 20 ms in each
        // round. This way, callbacks posted by late replies run before the next test starts.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            aMomentLater(20);
        }
    }

    /**
     * Waits until text is among the activity's shown texts. On timeout it rethrows with the full
     * list of texts that were shown, so a failure names what was actually on screen.
     */
    static void showing(Activity a, String text) {
        try {
            TestServer.await(() -> Screen.texts(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + Screen.texts(a));
        }
    }

    /** The user's next tap comes a moment later: the app drops taps within a second of the last. */
    static void aMomentLater() {
        aMomentLater(1000);
    }

    /**
     * Sleeps the test thread in real time; an interrupt becomes a test failure rather than being
     * ignored.
     */
    static void aMomentLater(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A group's page as the home tab's topics and banners open it. */
    static ShopTypeActivity group(String groupcode, int format) {
        // groupcode may be null, which groupsAndGroupDetail uses together with format 0 to open
        // all groups. setup drives the activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopTypeActivity.class);
        intent.putExtra("groupcode", groupcode);
        intent.putExtra("type", format);
        return Robolectric.buildActivity(ShopTypeActivity.class, intent).setup().get();
    }

    /** Scrolls the shown group's product list to its end. */
    static ShopTypeActivity scrollDown(ShopTypeActivity type) {
        // Assumes a ShopTypeFragment is in fragment_container; any other fragment there throws
        // ClassCastException. The target position is itemCount minus 1, the last row.
        ShopTypeFragment shown = (ShopTypeFragment) type.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        shown.rlvGroup.scrollToPosition(shown.rlvGroup.getAdapter().getItemCount() - 1);
        return type;
    }

    /** C4: from the home tab's topic, a product's detail: spec, two into the cart, buy now. */
    @Test
    public void productDetailAddsToCartAndBuys() {
        User user = Users.signedIn("13900001111");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showing(main, "所有分类");
        ShopMainFragment home = (ShopMainFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HOME);
        // More than two items must exist before position 2 can be scrolled to.
        TestServer.await(() -> home.rlvShopHot.getAdapter().getItemCount() > 2);
        // The topic 今日推荐 is below the fold.
        home.rlvShopHot.scrollToPosition(2);
        showing(main, "红富士苹果");
        assertTrue(Screen.tap(main, "红富士苹果"));
        ShopDetailActivity detail = Users.next(main, ShopDetailActivity.class);
        showing(detail, "2.5kg 箱装");
        assertTrue(Screen.tap(detail, "500g"));
        assertTrue(Screen.tap(detail, "加入购物车"));
        // The first add is confirmed on the server before the second tap, so the second request is
        // sent only after the first has landed.
        TestServer.await(() -> TestServer.get().core().cartCount.applyAsInt(user.auid, "10001") == 1);
        assertTrue(Screen.tap(detail, "加入购物车"));
        // The detail screen's own cart badge must reach 2 after the two adds.
        TestServer.await(() -> "2".equals(detail.mUnDetailCartNum.getText().toString()));

        assertTrue(Screen.tap(detail, "立即购买"));
        // Buying now waits for the order reply before it starts the next screen, hence the
        // polling.
        TestServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        JsonObject result = JsonParser.parseString(order.getStringExtra("result")).getAsJsonObject();
        String code = result.getAsJsonObject("pay").get("ordercode").getAsString();
        // Buy now orders a single 500g unit at 9.90, apart from the two already in the cart, so
        // the total is 990 rather than 1980.
        assertEquals(990, TestServer.get().core().orders.get(code).get("totalcommodity").getAsInt());
    }

    /** The view of the shown list row that holds text (a product's row), or null. */
    static View row(ListView list, String text) {
        // Looks only at the list's current child views, the rows laid out on screen, not the whole
        // adapter. The first visible row that has text among its texts is returned. Matching is by
        // whole trimmed text, not by substring.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && texts(child).contains(text)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Collects depth-first the trimmed text of every visible TextView under view, with the view
     * itself first. Only the TextView branch checks visibility, so the children of a hidden
     * ViewGroup are still visited.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** From the category tab: a second-level group's quick buy. */
    static QuickBuyActivity quickBuy(String one, String two) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showing(main, "所有分类");
        assertTrue(Screen.tap(main, "分类"));
        // The tab opens on the first group; its second level is shown before another is tapped.
        showing(main, "时令水果");
        // Waits on AppTest.quiet before tapping one, so the tap is not made while the tab is still
        // loading.
        TestServer.await(AppTest::quiet);
        assertTrue(Screen.tap(main, one));
        showing(main, two);
        assertTrue(Screen.tap(main, two));
        // Users.next returns the QuickBuyActivity that the second-level tap started.
        return Users.next(main, QuickBuyActivity.class);
    }

    /** C1: quick buy: + opens the spec choice, which adds to the cart; − takes one off; checkout. */
    @Test
    public void quickBuyPlusAndMinus() {
        User user = Users.signedIn("13900001111");
        QuickBuyActivity quick = quickBuy("蔬菜蛋品", "叶菜");
        ListView products = (ListView) quick.findViewById(R.id.lv_buy_content);
        TestServer.await(() -> row(products, "本地小青菜") != null);
        // Plus on a product row starts FastBuySKUDialog as an activity instead of adding straight
        // away.
        row(products, "本地小青菜").findViewById(R.id.btn_item_content_jia).performClick();
        TestServer.await(() -> shadowOf(quick).peekNextStartedActivity() != null);
        FastBuySKUDialog dialog = Users.next(quick, FastBuySKUDialog.class);
        assertTrue(Screen.tap(dialog, "500g"));
        // One ＋ brings the chosen count to 2, which at 3.50 a piece is the 7.00 checked below.
        assertTrue(Screen.tap(dialog, "＋"));
        assertTrue(Screen.tap(dialog, "加入购物车"));
        TestServer.await(dialog::isFinishing);
        TextView count = (TextView) quick.findViewById(R.id.tv_buy_cartNum);
        TextView price = (TextView) quick.findViewById(R.id.tv_buy_price);
        TestServer.await(() -> "2".equals(count.getText().toString()));
        assertEquals("7.00", price.getText().toString());

        // The row must show the new count 2 before minus is tapped, or the tap would act on the
        // old state.
        TestServer.await(() -> row(products, "本地小青菜") != null && texts(row(products, "本地小青菜")).contains("2"));
        // Without this pause, the minus tap would fall within a second of the previous tap and be
        // dropped.
        aMomentLater();
        row(products, "本地小青菜").findViewById(R.id.btn_item_content_jian).performClick();
        TestServer.await(() -> "1".equals(count.getText().toString()));
        assertEquals("3.50", price.getText().toString());
        // After minus, one piece of 10005 is left at 3.50.
        assertEquals(1, TestServer.get().core().cartCount.applyAsInt(user.auid, "10005"));

        aMomentLater();
        assertTrue(Screen.tap(quick, "去结算"));
        TestServer.await(() -> shadowOf(quick).peekNextStartedActivity() != null);
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
        // Checkout turns the cart line into an order, so the server no longer counts it in the
        // cart.
        assertEquals(0, TestServer.get().core().cartCount.applyAsInt(user.auid, "10005"));
    }

    /** C2: a spec sold by weight is chosen in 斤 and 两; the cart counts it once at its weighed price. */
    @Test
    public void specChoiceByWeight() {
        User user = Users.signedIn("13900001111");
        QuickBuyActivity quick = quickBuy("肉禽水产", "猪肉");
        ListView products = (ListView) quick.findViewById(R.id.lv_buy_content);
        TestServer.await(() -> row(products, "精品五花肉") != null);
        row(products, "精品五花肉").findViewById(R.id.btn_item_content_jia).performClick();
        TestServer.await(() -> shadowOf(quick).peekNextStartedActivity() != null);
        FastBuySKUDialog dialog = Users.next(quick, FastBuySKUDialog.class);
        assertTrue(Screen.tap(dialog, "五花肉"));
        // One 斤 and one 两 added to the dialog's starting amount give the 2斤1两 that is priced
        // below.
        dialog.findViewById(R.id.tv_sku_number_jin_add).performClick();
        dialog.findViewById(R.id.tv_sku_number_liang_add).performClick();
        assertTrue(Screen.tap(dialog, "加入购物车"));
        TextView count = (TextView) quick.findViewById(R.id.tv_buy_cartNum);
        TestServer.await(() -> "1".equals(count.getText().toString()));
        // 2斤1两 = 1050 g at 29.80 a 斤: rint(2980 × 1050 / 500) = 6258.
        assertEquals("62.58", ((TextView) quick.findViewById(R.id.tv_buy_price)).getText().toString());
        // A weighed line counts once in the cart, not once per gram.
        assertEquals(1, TestServer.get().core().cartCount.applyAsInt(user.auid, "10008"));
    }

    /** C3: all groups; a group opens in place with its header and products; its cart button opens the cart. */
    @Test
    public void groupsAndGroupDetail() {
        Users.signedIn("13900001111");
        // A null groupcode with format 0 opens the page of all groups.
        ShopTypeActivity all = group(null, 0);
        showing(all, "所有分类");
        showing(all, "时令水果");
        assertTrue(Screen.tap(all, "自选蔬菜"));
        // A self-choose group opens ShopPacketActivity with type 21 rather than opening in place.
        Intent self = shadowOf(all).getNextStartedActivity();
        assertEquals(ShopPacketActivity.class.getName(), self.getComponent().getClassName());
        assertEquals(21, self.getIntExtra("type", 0));
        // A first-level group opens in place with its header text and its products.
        assertTrue(Screen.tap(all, "时令水果"));
        showing(all, "应季上市");
        showing(all, "红富士苹果");
        // The package sits at the end of the list, so it is only laid out after scrolling.
        showing(scrollDown(all), "鲜果早餐套餐");

        // The second right-hand title button opens the cart screen.
        all.findViewById(R.id.bt_title_right_second).performClick();
        Intent cart = shadowOf(all).getNextStartedActivity();
        assertEquals(ShoppingCartOrderActivity.class.getName(), cart.getComponent().getClassName());
        all.findViewById(R.id.bt_title_left).performClick();
        // Idling runs the back navigation before the all-groups text is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        showing(all, "所有分类");
    }

    /** C5: a package: fill each packet to its limit, then into the cart as one line. */
    @Test
    public void packageChoiceIntoCart() {
        User user = Users.signedIn("13900001111");
        ShopTypeActivity type = group("101", 11);
        showing(type, "红富士苹果");
        showing(scrollDown(type), "鲜果早餐套餐");
        assertTrue(Screen.tap(type, "鲜果早餐套餐"));
        ShopPacketActivity packet = Users.next(type, ShopPacketActivity.class);
        // The fruit packet allows two choices.
        showing(packet, "选2件");
        ListView packets = (ListView) packet.findViewById(R.id.lv_shop_group_detail);
        ListView fruits = (ListView) row(packets, "水果").findViewById(R.id.gv_item_packet_products);
        row(fruits, "红富士苹果").findViewById(R.id.tv_product_edit_add).performClick();
        row(fruits, "海南香蕉").findViewById(R.id.tv_product_edit_add).performClick();
        assertTrue(Screen.tap(packet, "加入购物车"));
        // With only the fruit packet filled, the add is refused and nothing reaches the server.
        assertEquals(0, TestServer.get().core().cartCount.applyAsInt(user.auid, "14001"));
        ListView eggs = (ListView) row(packets, "蛋品").findViewById(R.id.gv_item_packet_products);
        row(eggs, "散养土鸡蛋").findViewById(R.id.tv_product_edit_add).performClick();
        // Two fruits and one egg fill all three places, so the add is accepted.
        showing(packet, "已选 3/3");
        assertTrue(Screen.tap(packet, "加入购物车"));
        TestServer.await(() -> TestServer.get().core().cartCount.applyAsInt(user.auid, "14001") == 1);
        assertEquals("¥ 29.90", ((TextView) packet.findViewById(R.id.tv_shop_packet_price)).getText().toString());
    }

    /** Puts a spec into the signed-in user's cart, by the app's request (Api.addToBuyCar). */
    public static void inCart(String productcode, String speccode, int number) {
        // Builds a one-line product array of kind 11. For a weighed spec, number is in grams; 750
        // is shown later as 1斤5两.
        inCart("[{\"productcode\":\"" + productcode + "\",\"kind\":11,"
                + "\"productitem\":{\"speccode\":\"" + speccode + "\",\"number\":" + number + "}}]");
    }

    /** Puts the products (CART_PRODUCT_ADD's product array) into the signed-in user's cart, by the app's request. */
    static void inCart(String products) {
        // The one-element array lets the lambdas store the reply, either the result or a
        // Throwable, and TestServer.await polls until one of the two arrives. The cart code is
        // read from SharedPreferences, so the signed-in session must already have one saved.
        Object[] reply = {null};
        try {
            Api.instance().addToBuyCar(SPUtil.getString(RuntimeEnvironment.getApplication(), SPUtil.CART_CODE), new JSONArray(products))
                    .subscribe(added -> reply[0] = added, failed -> reply[0] = failed);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        TestServer.await(() -> reply[0] != null);
        if (reply[0] instanceof Throwable) {
            throw new AssertionError((Throwable) reply[0]);
        }
    }

    /**
     * Opens the cart directly with the saved cart code, skipping the home screen.
     */
    static ShoppingCartOrderActivity cart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCartOrderActivity.class);
        intent.putExtra("cartcode", SPUtil.getString(RuntimeEnvironment.getApplication(), SPUtil.CART_CODE));
        return Robolectric.buildActivity(ShoppingCartOrderActivity.class, intent).setup().get();
    }

    /** C6: the home tab's cart icon: both lines, count and total; checkout creates the order. */
    @Test
    public void cartShowsLinesAndChecksOut() {
        User user = Users.signedIn("13900001111");
        inCart("10001", "1000101", 2);
        inCart("10008", "1000801", 750);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showing(main, "所有分类");
        main.findViewById(R.id.bt_title_right_second).performClick();
        ShoppingCartOrderActivity cart = Users.next(main, ShoppingCartOrderActivity.class);
        showing(cart, "精品五花肉");
        List<String> texts = Screen.texts(cart);
        // The title counts 3: two apples plus one weighed line, whatever its grams.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("购物车(3)", "红富士苹果", "五花肉1斤5两", "已选(3)")));
        // 2 × 9.90 + rint(29.80 × 750 / 500) = 19.80 + 44.70
        assertTrue(texts.contains("¥ 64.50"));

        // no address yet: the first one is added on the way
        assertTrue(Screen.tap(cart, "结算"));
        EditAddressActivity address = Users.next(cart, EditAddressActivity.class);
        // Users.fillAddress fills and saves the address form, which then finishes.
        Users.fillAddress(address, "李四", "13900001111", 0, false);
        TestServer.await(address::isFinishing);
        // Users.answer hands the finished address screen's result back to the cart, so the second
        // checkout tap finds an address.
        Users.answer(cart, address);
        assertTrue(Screen.tap(cart, "结算"));
        TestServer.await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The detail screen built from the same Intent shows the new address.
        assertTrue(Screen.texts(Robolectric.buildActivity(OrderDetailActivity.class, order).setup().get()).contains("文鼎苑 1 幢 101"));
        String code = JsonParser.parseString(order.getStringExtra("result")).getAsJsonObject()
                .getAsJsonObject("pay").get("ordercode").getAsString();
        // 6450 in cents matches the 64.50 shown in the cart.
        assertEquals(6450, TestServer.get().core().orders.get(code).get("totalcommodity").getAsInt());
        assertEquals(0, TestServer.get().core().cartCount.applyAsInt(user.auid, "10001"));
    }

    /** C7: the cart's edit screen: one more of a line, then a line removed. */
    @Test
    public void cartEditChangesCountAndRemovesLine() {
        User user = Users.signedIn("13900001111");
        inCart("10001", "1000101", 2);
        inCart("10007", "1000701", 1);
        ShoppingCartOrderActivity cart = cart();
        showing(cart, "散养土鸡蛋");
        assertTrue(Screen.tap(cart, "编辑"));
        ShoppingCartOrderEditActivity edit = Users.next(cart, ShoppingCartOrderEditActivity.class);
        ListView lines = (ListView) edit.findViewById(R.id.slipListView_product_child);
        // One add on the apple line raises it from 2 to 3; 完成 saves the change to the server.
        row(lines, "红富士苹果").findViewById(R.id.sc_sku_add_number).performClick();
        assertTrue(Screen.tap(edit, "完成"));
        TestServer.await(edit::isFinishing);
        assertEquals(3, TestServer.get().core().cartCount.applyAsInt(user.auid, "10001"));
        // 4 is the three apples plus the one egg line.
        showing(cart, "购物车(4)");

        assertTrue(Screen.tap(cart, "编辑"));
        ShoppingCartOrderEditActivity edit2 = Users.next(cart, ShoppingCartOrderEditActivity.class);
        ListView lines2 = (ListView) edit2.findViewById(R.id.slipListView_product_child);
        row(lines2, "散养土鸡蛋").findViewById(R.id.sc_select_single).performClick();
        assertTrue(Screen.tap(edit2, "删除选中"));
        // The delete confirmation is a started activity, and its answer is fed back as RESULT_OK
        // with res true.
        Intent confirm = shadowOf(edit2).getNextStartedActivity();
        shadowOf(edit2).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("res", true));
        TestServer.await(() -> TestServer.get().core().cartCount.applyAsInt(user.auid, "10007") == 0);
        // Removing the egg line leaves the three apples.
        showing(cart, "购物车(3)");
    }
}
