/*
 * Checks the rules that order actions rely on. Orders are put straight into the test server's
 * store as JSON objects, and the tests then change them behind an open screen, as if changed
 * elsewhere. Cancel, pay and confirm-receipt are refused with a toast once the stored state has
 * moved to 29. A payment the server never confirms ends on the unknown-pay text and leaves state
 * 21, with the clock driven by awaitUnpaidResult. Paging keeps the first page's anchor, so an
 * order placed later is not pulled into later pages. stubUnpaid runs after each test to turn off
 * the payment stub that some tests switch on.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.moudle.order.domain.OrderListBean;
import dev.elmerix.ixiaocun.server.OrderApi;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.widget.ChoosePayTypeDialog;

import com.pingplusplus.android.PaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the order jobs rest on: state changes only from their states, pay confirmed by the server, stable paging. */
public class OrderRulesTest extends AppTest {

    @After
    public void stubUnpaid() throws Exception {
        // Without this reset, a test that called stubPaid(true) would leave it on for the next
        // test.
        Orders.stubPaid(false);
    }

    @Test
    public void actionsOnAnOrderWhoseStateChangedMeanwhileAreRefused() {
        User user = Users.signedIn("13912340011");
        JsonObject order = Orders.put(user, 21, OrderApi.now());
        OrderDetailActivity confirm = OrderTest.confirm(order);
        // The confirm screen has already loaded state 21. Only the server's copy changes here, so
        // each action must be refused by the server, not by the screen.
        order.addProperty("statecode", 29);

        confirm.mBtnOrderCancel.performClick();
        TestServer.await(() -> "订单已取消，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isFinishing());

        confirm.mBtnOrderPay.performClick();
        OrderTest.choose(confirm, ChoosePayTypeDialog.class, R.id.lv_pay_type, 1);
        TestServer.await(() -> "订单已取消，无需支付".equals(ShadowToast.getTextOfLatestToast()));
        // Since the server refused to pay, no payment activity was started.
        assertNull(shadowOf(confirm).getNextStartedActivity());

        JsonObject delivered = Orders.put(user, 24, OrderApi.now());
        OrderStateDetailActivity detail = Robolectric.buildActivity(OrderStateDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderStateDetailActivity.class)
                        .putExtra("ordercode", delivered.get("ordercode").getAsString()).putExtra("ordertype", 1)).setup().get();
        TestServer.await(() -> Screen.texts(detail).contains("确认收货"));
        // The detail has shown its confirm-receipt button for state 24 before the server's state
        // changes to 29.
        delivered.addProperty("statecode", 29);
        assertTrue(Screen.tap(detail, "确认收货"));
        TestServer.await(() -> "订单已取消，不能确认收货".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        // The refused confirmation leaves the stored state at 29, not overwritten.
        assertEquals(29, delivered.get("statecode").getAsInt());
    }

    @Test
    public void paymentTheServerDoesNotConfirmEndsOnTheUnpaidResult() throws Exception {
        User user = Users.signedIn("13912340012");
        JsonObject order = Orders.put(user, 21, OrderApi.now());
        Orders.stubPaid(true);
        OrderDetailActivity confirm = OrderTest.confirm(order);
        // The payment stub is on but the atPayment action is empty. Unlike the paid test in
        // OrderTest, no Orders.notifyPaid reaches the server.
        OrderTest.pay(confirm, () -> { });

        awaitUnpaidResult(confirm);
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // The order stays in state 21 on the server.
        assertEquals(21, order.get("statecode").getAsInt());
    }

    @Test
    public void serviceOrderPaidFromItsDetailWaitsForTheServerWithoutHoldingTheScreen() throws Exception {
        User user = Users.signedIn("13912340014");
        JsonObject order = Orders.put(user, 21, OrderApi.now());
        order.addProperty("productkind", 22);
        Orders.stubPaid(true);
        OrderStateDetailActivity detail = Robolectric.buildActivity(OrderStateDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderStateDetailActivity.class)
                        .putExtra("ordercode", order.get("ordercode").getAsString()).putExtra("ordertype", 1)).setup().get();
        TestServer.await(() -> Screen.texts(detail).contains("付款"));
        assertTrue(Screen.tap(detail, "付款"));
        OrderTest.choose(detail, ChoosePayTypeDialog.class, R.id.lv_pay_type, 0);
        // The payment activity is started only after the channel reply is handled, so the test
        // waits for it before answering.
        TestServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Users.answer(detail, Users.next(detail, PaymentActivity.class));

        awaitUnpaidResult(detail);
        // Paying from the detail screen also ends unpaid, with the stored state unchanged.
        assertEquals(21, order.get("statecode").getAsInt());
    }

    /** Lets the clock run until the unpaid result shows: within 10 s, as the screen keeps answering meanwhile. */
    private static void awaitUnpaidResult(android.app.Activity paying) throws InterruptedException {
        String unpaid = paying.getString(R.string.pay_unknown);
        // The deadline is 10 s of real time, checked on each turn of the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!Screen.texts(paying).contains(unpaid)) {
            // The status is asked again 2, 4 and 8 seconds later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The short real sleep gives work off the main thread time to deliver between steps of
            // the looper's clock.
            Thread.sleep(10);
            // Fails once the real-time deadline has passed without the unknown-pay text appearing.
            assertTrue(System.currentTimeMillis() < end);
        }
    }

    @Test
    public void laterPagesKeepTheFirstPagesAnchor() throws Exception {
        User user = Users.signedIn("13912340013");
        // Seeds twelve unpaid orders, i from 10 to 21, with create times from 20240601100010 to
        // 20240601100021.
        for (int i = 10; i < 22; i++) {
            Orders.put(user, 21, "202406011000" + i);
        }
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("orderStatus", "unpay").putExtra("position", 2)).setup().get();
        // The fragment at index 0 is taken as the order list of the unpay tab opened here.
        OrderListFragment list = (OrderListFragment) orders.getSupportFragmentManager().getFragments().get(0);
        // The first page holds ten of the twelve orders.
        TestServer.await(() -> codes(list).size() == 10);
        // An order placed after the first page was fetched (a second later: times are in seconds).
        Thread.sleep(1100);
        // This order gets the current time, which is later than the first page's fetch.
        Orders.put(user, 21, OrderApi.now());

        list.onSrollToBottom();
        // Scrolling to the bottom fetches the next page; the wait ends once at least twelve codes
        // are shown.
        TestServer.await(() -> codes(list).size() >= 12);
        Set<String> shown = codes(list);
        // Exactly twelve means the later order was not added, even though the second page was
        // fetched after it existed.
        assertEquals(12, shown.size());
        // Rows minus footers also equal twelve, so no order appears in two rows.
        assertEquals(12, list.lv_order_list.getAdapter().getCount() - list.lv_order_list.getFooterViewsCount());
        for (JsonObject order : TestServer.get().core().orders.values()) {
            // For every stored order, it is shown exactly when its create time has the seeded
            // day's prefix; the only order left out is the one created later.
            assertEquals(!order.get("createtime").getAsString().startsWith("20240601"), !shown.contains(order.get("ordercode").getAsString()));
        }
    }

    private static Set<String> codes(OrderListFragment list) {
        // LinkedHashSet keeps list order and drops repeats; a null adapter gives an empty set, so
        // callers can poll before the list is set.
        Set<String> codes = new LinkedHashSet<>();
        ListAdapter adapter = list.lv_order_list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof OrderListBean) {
                codes.add(((OrderListBean) adapter.getItem(i)).getOrdercode());
            }
        }
        return codes;
    }
}
