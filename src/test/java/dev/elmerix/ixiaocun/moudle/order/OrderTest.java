/*
 * Walks the order screens against the test server, with helpers that other tests reuse. confirm
 * opens the confirm screen for a stored order, and choose answers a list dialog activity by
 * tapping a row. pay goes through the channel dialog and Ping++'s PaymentActivity, and checkout
 * builds an order from a cart of two apples. The tests cover delivery time and remark, changing
 * the address, my orders by state tab, cancelling, confirming receipt, the hand-off from an unpaid
 * detail to its pay page, and the pay result page. Most orders are put directly into the server's
 * store, and the test reads those JSON objects back to see what the server recorded.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.moudle.pay.PaySuccessActivity;
import dev.elmerix.ixiaocun.moudle.shop.ShopJobsTest;
import dev.elmerix.ixiaocun.moudle.shop.cart.ShoppingCartOrderActivity;
import dev.elmerix.ixiaocun.server.OrderApi;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.widget.ChoosePayTypeDialog;
import dev.elmerix.ixiaocun.widget.dialog.ChooseTimeDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O1-O5: confirm and pay an order, its address, my orders by state, order detail, pay result. */
public class OrderTest extends AppTest {

    @After
    public void stubUnpaid() throws Exception {
        // Turns the payment stub off after each test so a paid stub does not carry into the next
        // test.
        Orders.stubPaid(false);
    }

    static OrderDetailActivity confirm(JsonObject order) {
        // Orders.confirm supplies the intent the confirm screen is built from for this order.
        return Robolectric.buildActivity(OrderDetailActivity.class, Orders.confirm(order)).setup().get();
    }

    /** Taps row position of a list dialog and hands its answer back to from. */
    static void choose(android.app.Activity from, Class<? extends android.app.Activity> dialog, int list, int position) {
        // The dialog may start after a server reply, so the test waits until an activity is
        // queued. Peeking leaves it queued for the next line to take.
        TestServer.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent ask = shadowOf(from).getNextStartedActivity();
        // Fails at once if a different screen was started than the dialog expected.
        assertEquals(dialog.getName(), ask.getComponent().getClassName());
        android.app.Activity shown = Robolectric.buildActivity(dialog, ask).setup().get();
        ListView rows = (ListView) shown.findViewById(list);
        // Builds the row's view from the adapter and passes the position as both position and id.
        // The dialog's item listener runs as if the row were tapped.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        // Hands the dialog's result back to the screen that started it.
        Users.answer(from, shown);
    }

    /** Pays through the channel dialog and the Ping++ stand-in; before it answers, runs atPayment. */
    static void pay(OrderDetailActivity confirm, Runnable atPayment) {
        confirm.mBtnOrderPay.performClick();
        // Row 0 of the channel dialog is the channel the server records as alipay.
        choose(confirm, ChoosePayTypeDialog.class, R.id.lv_pay_type, 0);
        TestServer.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // atPayment runs after PaymentActivity has started but before its answer returns. A test
        // can use it to tell the server the order is paid at the moment the user would be paying.
        atPayment.run();
        Users.answer(confirm, Users.next(confirm, PaymentActivity.class));
    }

    /** The user of the phone checks out two apples from the cart: the confirm page that opens. */
    public static OrderDetailActivity checkout(String phone) {
        Users.signedIn(phone);
        // Puts two of item 10001, variant 1000101, in the cart.
        ShopJobsTest.inCart("10001", "1000101", 2);
        // Stores an address count of 1 in preferences before the cart screen opens.
        SPUtil.saveToSP(RuntimeEnvironment.getApplication(), SPUtil.ADDRESS_NUM, 1);
        ShoppingCartOrderActivity cart = Robolectric.buildActivity(ShoppingCartOrderActivity.class).setup().get();
        TestServer.await(() -> Screen.texts(cart).contains("红富士苹果"));
        assertTrue(Screen.tap(cart, "结算"));
        // Settling the cart goes through the server first, so the confirm screen starts later.
        TestServer.await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        return Users.next(cart, OrderDetailActivity.class);
    }

    @Test
    public void orderFromTheCartChoosesTimeAndRemarkAndStaysUnpaidAfterPaying() {
        OrderDetailActivity confirm = checkout("13912340001");
        // The checkout's order is the only one in the store at this point, so the first value is
        // that order.
        JsonObject order = TestServer.get().core().orders.values().iterator().next();
        assertTrue(Screen.texts(confirm).contains("共2件"));
        // Two items, 24.80 in total on the confirm screen.
        assertTrue(Screen.texts(confirm).contains("合计：¥ 24.80"));

        confirm.rlTimeSelect.performClick();
        choose(confirm, ChooseTimeDialog.class, R.id.lv_choose_time, 0);
        // Waits first for the server to record a delivery time text, then for the screen to show
        // the same text.
        TestServer.await(() -> !order.get("deliverytimedesc").getAsString().isEmpty());
        TestServer.await(() -> confirm.tvTime.getText().toString().equals(order.get("deliverytimedesc").getAsString()));

        ((EditText) confirm.findViewById(R.id.et_order_remark)).setText("放门口");
        pay(confirm, () -> { });
        // With no server confirmation, the screen ends on the unknown-pay text and stays open.
        TestServer.await(() -> Screen.texts(confirm).contains(confirm.getString(R.string.pay_unknown)));
        // The remark typed before paying reached the server with the order.
        assertEquals("放门口", order.get("remark").getAsString());
        assertEquals("alipay", order.get("paychannelcode").getAsString());
        assertEquals(21, order.get("statecode").getAsInt());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void changesTheDeliveryAddressOfTheOrder() {
        User user = Users.signedIn("13912340002");
        JsonObject order = Orders.put(user, 21, OrderApi.now());
        OrderDetailActivity confirm = confirm(order);
        // A freshly stored order has no address yet, so the confirm screen shows the prompt to
        // fill one in.
        assertTrue(Screen.texts(confirm).contains("请填写收货地址"));

        confirm.mRlOrderUserinfo.performClick();
        EditUserAddressActivity edit = Users.next(confirm, EditUserAddressActivity.class);
        // The edit screen already shows the community; only building, unit and room are typed.
        assertTrue(Screen.texts(edit).contains("文鼎苑"));
        edit.mEtEditUserBuild.setText("3");
        edit.mEtEditUserUnit.setText("2");
        edit.mEtEditUserHome.setText("501");
        edit.mBtnEditUserEnter.performClick();
        TestServer.await(edit::isFinishing);
        // The server stores the three fields joined into one address line.
        assertEquals("3幢2单元501室", order.get("address").getAsString());

        // The finished edit screen's result goes back to the confirm screen, which then shows the
        // community followed by the address line.
        Users.answer(confirm, edit);
        assertTrue(Screen.texts(confirm).contains("文鼎苑 3幢2单元501室"));
    }

    @Test
    public void myOrdersListsTheOrdersOfEachStateTab() {
        User user = Users.signedIn("13912340003");
        // One order in state 21 and one in state 22, with fixed create times.
        JsonObject unpaid = Orders.put(user, 21, "20240601100000");
        JsonObject paid = Orders.put(user, 22, "20240602100000");
        Intent me = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", MainActivity.TAB_ME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, me).setup().get();
        TestServer.await(() -> Screen.texts(main).contains("待付款"));
        assertTrue(Screen.tap(main, "待付款"));

        MyOrderActivity orders = Users.next(main, MyOrderActivity.class);
        TestServer.await(() -> Screen.texts(orders).contains("订单：" + unpaid.get("ordercode").getAsString()));
        // The pending-payment tab lists only the state 21 order.
        assertFalse(Screen.texts(orders).contains("订单：" + paid.get("ordercode").getAsString()));
        assertTrue(Screen.texts(orders).contains("待付款"));

        assertTrue(Screen.tap(orders, "待接单"));
        TestServer.await(() -> Screen.texts(orders).contains("已付款"));
        // The tab after it shows the state 22 order as paid.
        assertTrue(Screen.texts(orders).contains("订单：" + paid.get("ordercode").getAsString()));

        assertTrue(Screen.tap(orders, "全部"));
        // The all tab is loaded once its item total shows along with the unpaid order.
        TestServer.await(() -> Screen.texts(orders).contains("共：3件") && Screen.texts(orders).contains("订单：" + unpaid.get("ordercode").getAsString()));
        assertTrue(Screen.tap(orders, "订单：" + unpaid.get("ordercode").getAsString()));
        TestServer.await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        OrderDetailActivity confirm = Users.next(orders, OrderDetailActivity.class);
        // Opening an unpaid order from the list passes showCancel, so the confirm screen offers
        // cancelling.
        assertTrue(confirm.getIntent().getBooleanExtra("showCancel", false));
        assertTrue(Screen.texts(confirm).contains("取消订单"));
    }

    @Test
    public void cancelledFromItsPageTheOrderMovesToCancelledAndItsDetailSaysSo() {
        User user = Users.signedIn("13912340004");
        JsonObject order = Orders.put(user, 21, OrderApi.now());
        String code = order.get("ordercode").getAsString();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("orderStatus", "all").putExtra("position", 0)).setup().get();
        TestServer.await(() -> Screen.texts(orders).contains("订单：" + code));
        assertTrue(Screen.tap(orders, "订单：" + code));
        TestServer.await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        OrderDetailActivity confirm = Users.next(orders, OrderDetailActivity.class);

        confirm.mBtnOrderCancel.performClick();
        // Cancelling closes the confirm screen once the server has set state 29.
        TestServer.await(confirm::isFinishing);
        assertEquals(29, order.get("statecode").getAsInt());
        // Back in the list, the order now reads as cancelled.
        TestServer.await(() -> Screen.texts(orders).contains("已取消"));

        assertTrue(Screen.tap(orders, "订单：" + code));
        // A cancelled order opens the state detail screen, not the confirm screen.
        OrderStateDetailActivity detail = Users.next(orders, OrderStateDetailActivity.class);
        TestServer.await(() -> Screen.texts(detail).contains("订单已取消"));
        assertTrue(Screen.texts(detail).contains("已取消"));
        // The cancelled detail offers no pay button.
        assertFalse(Screen.texts(detail).contains("付款"));
    }

    @Test
    public void deliveredOrderDetailConfirmsReceipt() {
        User user = Users.signedIn("13912340005");
        JsonObject order = Orders.put(user, 24, OrderApi.now());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStateDetailActivity.class)
                .putExtra("ordercode", order.get("ordercode").getAsString()).putExtra("ordertype", 1).putExtra("mark", 0);
        OrderStateDetailActivity detail = Robolectric.buildActivity(OrderStateDetailActivity.class, intent).setup().get();
        TestServer.await(() -> Screen.texts(detail).contains("确认收货"));
        // A state 24 order shows as being delivered, with a confirm-receipt button.
        assertTrue(Screen.texts(detail).contains("配送中"));

        assertTrue(Screen.tap(detail, "确认收货"));
        TestServer.await(detail::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Confirming receipt moves the stored state from 24 to 25.
        assertEquals(25, order.get("statecode").getAsInt());
    }

    @Test
    public void unpaidOrderDetailHandsOverToItsPayPage() {
        User user = Users.signedIn("13912340007");
        JsonObject order = Orders.put(user, 21, OrderApi.now());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStateDetailActivity.class)
                .putExtra("ordercode", order.get("ordercode").getAsString()).putExtra("ordertype", 1);
        OrderStateDetailActivity detail = Robolectric.buildActivity(OrderStateDetailActivity.class, intent).setup().get();
        // An unpaid detail finishes by itself and starts UnPayOrderActivity, which in turn
        // finishes and starts the confirm screen: two hops.
        TestServer.await(detail::isFinishing);
        UnPayOrderActivity handOff = Users.next(detail, UnPayOrderActivity.class);
        TestServer.await(handOff::isFinishing);
        OrderDetailActivity confirm = Users.next(handOff, OrderDetailActivity.class);
        // The confirm screen reached this way shows the order's total and a cancel button.
        assertTrue(Screen.texts(confirm).contains("合计：¥ 32.70"));
        assertTrue(Screen.texts(confirm).contains("取消订单"));
    }

    @Test
    public void paidOrderShowsThePayResultPageAndItsOrders() throws Exception {
        User user = Users.signedIn("13912340006");
        JsonObject order = Orders.put(user, 21, OrderApi.now());
        Orders.stubPaid(true);
        OrderDetailActivity confirm = confirm(order);
        // The server is notified of payment while PaymentActivity is open, so the payment is
        // confirmed when the answer comes back.
        pay(confirm, () -> Orders.notifyPaid(order));

        // A confirmed payment closes the confirm screen and opens the pay result page.
        TestServer.await(confirm::isFinishing);
        PaySuccessActivity result = Users.next(confirm, PaySuccessActivity.class);
        // The recommendations are loaded from the server, so the test waits for them before
        // checking the success text.
        TestServer.await(() -> Screen.texts(result).contains("为你推荐"));
        assertTrue(Screen.texts(result).contains("支付成功"));

        assertTrue(Screen.tap(result, "查看订单"));
        Intent orders = shadowOf(result).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The view-orders button opens my orders on the all tab.
        assertEquals("all", orders.getStringExtra("orderStatus"));
    }
}
