/*
 * Runs the T1-T8 journeys through the community activities with Robolectric-built screens and a
 * test server. Tests click views and then poll with TestServer.await until texts, toasts or server
 * records change. The seed activities and users come from the Tribes constants, and Users.signedIn
 * switches who the app acts as. Within a test the order of sign-ins matters, because the buyer's
 * joins must exist before the seller can see or confirm them. Where a screen starts another for a
 * result, Users.answer or receiveResult hands that result back, the same way the system would.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.login.EditSellerInfoActivity;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.moudle.order.domain.PayChannel;
import dev.elmerix.ixiaocun.widget.ChoosePayTypeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.app.Activity.RESULT_OK;
import static dev.elmerix.ixiaocun.moudle.trible.Tribes.BUYER;
import static dev.elmerix.ixiaocun.moudle.trible.Tribes.READING;
import static dev.elmerix.ixiaocun.moudle.trible.Tribes.SELLER;
import static dev.elmerix.ixiaocun.moudle.trible.Tribes.STRAWBERRY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T1-T8: the community activities, through the app's screens against the stand-in server. */
public class TribleTest extends AppTest {

    /**
     * Reads a view's text as a String; the id must point at a TextView or a subclass, or the cast
     * fails.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // T1
    @Test
    public void tribeTabShowsTheStoresActivitiesAndLikesOne() {
        Users.signedIn(BUYER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", MainActivity.TAB_TRIBE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The wait also requires AppTest's quiet() to hold before the feed texts are checked.
        TestServer.await(() -> quiet() && Screen.texts(main).contains("周末草莓采摘团"));
        assertTrue(Screen.texts(main).contains("小区亲子读书会"));
        // The finished activity is left out of the feed, while the open ones are listed.
        assertFalse(Screen.texts(main).contains("春季踏青（已结束）"));
        // The home banner pager holds three pages.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_home_banner)).getAdapter().getCount());

        // The newest first: the eggs; its like count goes to 1.
        ListView feed = (ListView) main.findViewById(R.id.lv_trible);
        // The first row is the newest activity. Its like checkbox also shows the like count as its
        // text.
        feed.getChildAt(0).findViewById(R.id.ck_item_activity_likeflag).performClick();
        // Row 0 is looked up again on each poll, so the check reads whatever view the list has
        // bound to it after the refresh.
        TestServer.await(() -> "1".equals(((TextView) feed.getChildAt(0).findViewById(R.id.ck_item_activity_likeflag)).getText().toString()));

        assertTrue(Screen.tap(main, "通知"));
        // Only the started intent is checked; the message screen itself is not built here.
        assertEquals(ActivityMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // T2, T6
    @Test
    public void detailIsLikedCommentedAndLeadsToTheJoinFormAndItsInitiatorSeesTheNotes() {
        Users.signedIn(BUYER);
        ActivityDetailActivity detail = Tribes.detail(STRAWBERRY);
        TestServer.await(() -> Screen.texts(detail).contains("周末草莓采摘团"));
        // The price is shown with a currency sign and a per-share suffix.
        assertEquals("￥29.9/份", text(detail, R.id.tv_activity_detail_price));
        detail.findViewById(R.id.tv_activity_detail_like).performClick();
        TestServer.await(() -> "1".equals(text(detail, R.id.tv_activity_detail_like)));
        // After the like, the liker's display name "测试用户" appears among the detail's texts.
        TestServer.await(() -> Screen.texts(detail).contains("测试用户"));

        ((EditText) detail.findViewById(R.id.et_activity_detail_msg)).setText("几点集合？");
        detail.findViewById(R.id.btn_activity_detail_commitComment).performClick();
        // A posted comment is shown as the user name, a full-width colon and the text.
        TestServer.await(() -> Screen.texts(detail).contains("测试用户：几点集合？"));

        assertTrue(Screen.tap(detail, "我要报名"));
        ActivityOrderActivity join = Tribes.next(detail, ActivityOrderActivity.class);
        assertEquals("周末草莓采摘团", text(join, R.id.tv_activity_detail_title));
        // The join form's limit label carries the strawberry activity's per-person limit of 4.
        assertEquals("限购4份", text(join, R.id.tv_activity_count_limit));

        // The initiator finds the like and the comment under "about me".
        Users.signedIn(SELLER);
        // Built with no intent, this screen lists the likes and comments on the signed-in
        // initiator's activities. The two rows counted below are the buyer's like and comment.
        CommentsListActivity about = Robolectric.buildActivity(CommentsListActivity.class).setup().get();
        TestServer.await(() -> Screen.texts(about).contains("几点集合？"));
        assertEquals(2, Tribes.rows((ListView) about.findViewById(R.id.lv_activity_comment_list)));
        // Tapping the comment row opens the activity's detail with isComment set, which the two
        // asserts read from the started intent.
        assertTrue(Screen.tap(about, "几点集合？"));
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(STRAWBERRY, open.getStringExtra("activitycode"));
        assertTrue(open.getBooleanExtra("isComment", false));
    }

    // T3: priced, Ping++ answers unpaid
    @Test
    public void aPricedJoinGoesToPaymentAndStaysUnpaid() {
        Users.signedIn(BUYER);
        ActivityOrderActivity join = Tribes.joinPage(STRAWBERRY);
        join.findViewById(R.id.btn_activity_detail_pay).performClick();
        ChoosePayTypeDialog choose = Tribes.next(join, ChoosePayTypeDialog.class);
        // The pay-channel list comes as a Parcelable under "data". The test picks its first
        // channel and returns it to the form as "paytype", the way the dialog would.
        PayChannel channels = choose.getIntent().getParcelableExtra("data");
        shadowOf(join).receiveResult(choose.getIntent(), RESULT_OK, new Intent().putExtra("paytype", channels.getData().get(0)));
        PaymentActivity pay = Tribes.next(join, PaymentActivity.class);
        // The payment screen answers "fail", so the app must ask the server for the order's
        // status.
        assertEquals("fail", shadowOf(pay).getResultIntent().getStringExtra("pay_result"));
        // The payment result is handed back to the join form, which starts polling the status.
        Users.answer(join, pay);
        // The status is asked at growing intervals (2 to 16 s) until the unknown-result page shows.
        String unknown = join.getString(R.string.pay_unknown);
        TestServer.await(() -> {
            // Each poll moves the main looper forward 2 s, so the retries come due one after
            // another until the unknown-result text shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return Screen.texts(join).contains(unknown);
        });
    }

    // T4
    @Test
    public void myOrdersShowTheJoin() {
        Users.signedIn(BUYER);
        String orderno = Tribes.join(READING, 1);
        // DETAIL with no activity or order code lists the signed-in user's own joins.
        ActivityOrderActivity mine = Tribes.orderPage(ActivityOrderActivity.DETAIL, null, null);
        TestServer.await(() -> Screen.texts(mine).contains("小区亲子读书会"));
        assertTrue(Screen.texts(mine).contains("待付款"));
        // Tapping the row opens that order's detail on the same screen. The detail shows "取消报名"
        // and the order number that Tribes.join returned.
        assertTrue(Screen.tap(mine, "小区亲子读书会"));
        TestServer.await(() -> Screen.texts(mine).contains("取消报名"));
        assertTrue(Screen.texts(mine).contains(orderno));
    }

    // T5
    @Test
    public void theSellerConfirmsAPaidJoinFromItsMessageAndThenItsEnd() {
        Users.signedIn(BUYER);
        // Two seats of the reading club, its per-person limit, are joined. The order is then
        // marked paid directly in the server's state.
        String orderno = Tribes.join(READING, 2);
        Tribes.paid(orderno);
        Users.signedIn(SELLER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", MainActivity.TAB_TRIBE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestServer.await(() -> quiet() && Screen.texts(main).contains("小区亲子读书会"));
        assertTrue(Screen.tap(main, "通知"));
        ActivityMsgActivity messages = Users.next(main, ActivityMsgActivity.class);
        TestServer.await(() -> Screen.texts(messages).contains("新的报名待确认"));
        // Tapping the message expands its detail, which shows the pending state and the "进入确认"
        // entry.
        assertTrue(Screen.tap(messages, "新的报名待确认"));
        TestServer.await(() -> Screen.texts(messages).contains("待发起人确认"));
        assertTrue(Screen.texts(messages).contains("进入确认"));
        assertTrue(Screen.tap(messages, "进入确认"));

        ActivityOrderActivity confirm = Tribes.next(messages, ActivityOrderActivity.class);
        TestServer.await(() -> Screen.texts(confirm).contains("确认报名"));
        assertTrue(Screen.tap(confirm, "确认报名"));
        TestServer.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));

        // Confirmed, the join can no longer be cancelled by its buyer.
        Users.signedIn(BUYER);
        // The same order, reopened by the buyer after the seller has confirmed it, shows "已确认" and
        // no cancel button.
        ActivityOrderActivity content = Tribes.orderPage(ActivityOrderActivity.SELLER_TOCONFORM, READING, orderno);
        TestServer.await(() -> Screen.texts(content).contains("已确认"));
        assertEquals(View.GONE, content.findViewById(R.id.btn_activity_content_cancel).getVisibility());

        // The seller confirms it done on the order's page.
        Users.signedIn(SELLER);
        ActivityOrderActivity order = Tribes.orderPage(ActivityOrderActivity.SELLER_ORDER, READING, orderno);
        TestServer.await(() -> Screen.texts(order).contains("确认订单"));
        // Confirming on the order page closes the page. The server's record then holds statecode
        // 26.
        order.findViewById(R.id.btn_activity_order_enter).performClick();
        TestServer.await(order::isFinishing);
        assertEquals(26, TestServer.get().core().orders.get(orderno).get("statecode").getAsInt());
    }

    // T7
    @Test
    public void myActivitiesAreDeletedAndCancelled() {
        Users.signedIn(SELLER);
        ActivityContentActivity mine = Robolectric.buildActivity(ActivityContentActivity.class).setup().get();
        TestServer.await(() -> Screen.texts(mine).contains("农家土鸡蛋团购"));

        // A finished one is deleted: its detail answers the list, which deletes it.
        Screen.tap(mine, "已结束"); // a tab: checked, no click listener
        // Switching to the finished tab shows the finished activity and hides the open ones.
        TestServer.await(() -> Screen.texts(mine).contains("春季踏青（已结束）"));
        assertFalse(Screen.texts(mine).contains("农家土鸡蛋团购"));
        assertTrue(Screen.tap(mine, "春季踏青（已结束）"));
        ActivityDetailActivity over = Tribes.next(mine, ActivityDetailActivity.class);
        TestServer.await(() -> Screen.texts(over).contains("删除"));
        assertTrue(Screen.tap(over, "删除"));
        // The delete asks for confirmation, and its OK finishes the detail right away.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(over.isFinishing());
        // The detail's result goes back to the list, and the list itself makes the delete request.
        Users.answer(mine, over);
        TestServer.await(() -> !Screen.texts(mine).contains("春季踏青（已结束）"));

        // An open one is cancelled from its detail.
        ActivityDetailActivity open = Tribes.detail(READING);
        assertTrue(Screen.tap(open, "取消活动"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestServer.await(() -> "活动已取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    // T8
    @Test
    public void aSellerPublishesAnActivityThatOpensForEntry() {
        Users.signedIn(SELLER);
        ActivityContentActivity mine = Robolectric.buildActivity(ActivityContentActivity.class).setup().get();
        // Publishing passes through the seller-info screen first. With the seed seller's complete
        // profile, that screen goes straight on to the publish form.
        assertTrue(Screen.tap(mine, "发布"));
        EditSellerInfoActivity sellerInfo = Tribes.next(mine, EditSellerInfoActivity.class);
        PublishTribleActivity publish = Tribes.next(sellerInfo, PublishTribleActivity.class);

        ((EditText) publish.findViewById(R.id.et_publish_activityName)).setText("社区义剪");
        ((EditText) publish.findViewById(R.id.et_publish_activityRemark)).setText("给小区老人免费理发");
        ((EditText) publish.findViewById(R.id.et_publish_activityStart)).setText("2099-06-02 09:00");
        ((EditText) publish.findViewById(R.id.et_publish_activityEnd)).setText("2099-06-01 18:00");
        ((EditText) publish.findViewById(R.id.et_publish_activityCount)).setText("20");
        ((EditText) publish.findViewById(R.id.et_publish_activityLessCount)).setText("5");
        publish.findViewById(R.id.et_publish_activityDelivery).performClick();
        // The third delivery option is chosen; it needs a gathering address and later shows as
        // "配送方式：无需配送".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // settle lets the one-tap-at-a-time guard reopen, or the commit click below would be
        // ignored.
        Tribes.settle();
        publish.findViewById(R.id.btn_activity_commit).performClick();
        // A commit without the gathering address is refused with a toast and does not finish the
        // form.
        assertEquals("请填写集结地址", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_publish_activityDelivery_self)).setText("小区活动室");
        // The guard has to reopen again before the second commit.
        Tribes.settle();
        publish.findViewById(R.id.btn_activity_commit).performClick();
        TestServer.await(publish::isFinishing);
        assertEquals("提交成功，报名中", ShadowToast.getTextOfLatestToast());

        // The list of mine shows it; its page, what was filled in.
        TestServer.await(() -> Screen.texts(mine).contains("社区义剪"));
        assertTrue(Screen.tap(mine, "社区义剪"));
        ActivityDetailActivity created = Tribes.next(mine, ActivityDetailActivity.class);
        TestServer.await(() -> Screen.texts(created).contains("取消活动"));
        // The texts are the failure message, so a mismatch prints everything the detail showed.
        assertTrue(Screen.texts(created).toString(), Screen.texts(created).containsAll(java.util.Arrays.asList(
                "报名截止：2099-06-01 18:00", "配送方式：无需配送", "小区活动室")));
    }
}
