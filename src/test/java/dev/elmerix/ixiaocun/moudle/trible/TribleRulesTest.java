package dev.elmerix.ixiaocun.moudle.trible;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.common.CommonSimpleDialog;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.server.TribleApi;
import dev.elmerix.ixiaocun.server.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static dev.elmerix.ixiaocun.moudle.trible.Tribes.BUYER;
import static dev.elmerix.ixiaocun.moudle.trible.Tribes.READING;
import static dev.elmerix.ixiaocun.moudle.trible.Tribes.SELLER;
import static dev.elmerix.ixiaocun.moudle.trible.Tribes.STRAWBERRY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the activity jobs rest on: join limits, order states, message delete. */
public class TribleRulesTest extends AppTest {

    @After
    public void clockBack() {
        TribleApi.clock = System::currentTimeMillis;
    }

    private static User other(String phone) {
        User u = TestServer.get().core().newUser(User.REGISTERED);
        u.phone = phone;
        u.nickname = "邻居" + phone.substring(9);
        u.storecode = "571001";
        return u;
    }

    @Test
    public void joinsBeyondTheSeatsOrThePersonalLimitAreRefused() {
        User buyer = Users.signedIn(BUYER);
        // The per-person limit of the reading club is 2: a third seat is refused before the form opens.
        Tribes.join(buyer, READING, 2, 0);
        ActivityDetailActivity detail = Tribes.detail(READING);
        TestServer.await(() -> Screen.texts(detail).contains("再次报名"));
        assertTrue(Screen.tap(detail, "再次报名"));
        TestServer.await(() -> "每人限购 2 份，您已报名 2 份".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        // Seats taken by others while the form is open: the commit is refused with the reason.
        ActivityDetailActivity strawberry = Tribes.detail(STRAWBERRY);
        TestServer.await(() -> Screen.texts(strawberry).contains("我要报名"));
        assertTrue(Screen.tap(strawberry, "我要报名"));
        ActivityOrderActivity join = Tribes.next(strawberry, ActivityOrderActivity.class);
        ((EditText) join.findViewById(R.id.et_activity_detail_username)).setText("小李");
        for (int i = 0; i < 5; i++) {
            Tribes.join(other("1360000000" + i), STRAWBERRY, 4, 2990);
        }
        join.findViewById(R.id.btn_activity_detail_pay).performClick();
        CommonSimpleDialog refused = Tribes.next(join, CommonSimpleDialog.class);
        assertEquals("活动名额已满", refused.getIntent().getStringArrayExtra("values")[0]);
        assertEquals(20, Tribes.activity(buyer, STRAWBERRY).get("sales").getAsInt());
    }

    @Test
    public void ordersMoveOnlyAlongTheirStates() {
        User buyer = Users.signedIn(BUYER);
        String unpaid = Tribes.join(buyer, STRAWBERRY, 1, 2990);
        String free = Tribes.join(buyer, READING, 1, 0);
        User seller = Users.signedIn(SELLER);
        // An unpaid order cannot be confirmed: the seller's button is off and the server refuses.
        ActivityOrderActivity page = Tribes.orderPage(ActivityOrderActivity.SELLER_ORDER, STRAWBERRY, unpaid);
        TestServer.await(() -> Screen.texts(page).contains("待付款"));
        assertFalse(page.findViewById(R.id.btn_activity_order_enter).isClickable());
        JsonObject refused = Tribes.post(seller, "/v1/activity/order/update",
                "{\"orderno\":\"" + unpaid + "\",\"execute\":\"sellerconfirm\"}").getAsJsonObject("result");
        assertFalse(refused.get("result").getAsBoolean());
        // A confirmed join can no longer be cancelled by its buyer.
        Tribes.post(seller, "/v1/activity/order/update", "{\"orderno\":\"" + free + "\",\"execute\":\"sellerconfirm\"}");
        Users.signedIn(BUYER);
        ActivityOrderActivity content = Tribes.orderPage(ActivityOrderActivity.SELLER_TOCONFORM, READING, free);
        TestServer.await(() -> Screen.texts(content).contains("已确认"));
        assertEquals(View.GONE, content.findViewById(R.id.btn_activity_content_cancel).getVisibility());
        assertFalse(Tribes.post(buyer, "/v1/activity/order/update", "{\"orderno\":\"" + free + "\",\"execute\":\"cancel\"}")
                .getAsJsonObject("result").get("result").getAsBoolean());

        // Entry closes: the unpaid order is dropped, and an activity short of its minimum is cancelled.
        TribleApi.clock = () -> System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        assertEquals("cancel", Tribes.order(buyer, STRAWBERRY, unpaid).get("orderstatecode").getAsString());
        assertEquals("passivecancel", Tribes.activity(buyer, STRAWBERRY).get("statecode").getAsString());
        assertEquals("passivecancel", Tribes.activity(buyer, READING).get("statecode").getAsString());
        assertEquals("cancel", Tribes.order(buyer, READING, free).get("orderstatecode").getAsString());
    }

    @Test
    public void aMessageIsDeletedOnlyByItsOwner() {
        User buyer = Users.signedIn(BUYER);
        Tribes.join(buyer, READING, 1, 0);
        ActivityMsgActivity messages = Robolectric.buildActivity(ActivityMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMsgActivity.class).putExtra("isBack", true)).setup().get();
        TestServer.await(() -> Screen.texts(messages).contains("报名成功"));
        ListView list = (ListView) messages.findViewById(R.id.lv_activity_msg_list);
        String msgno = Tribes.post(buyer, "/v1/activity/msg/list", "{}").getAsJsonObject("result").getAsJsonArray("msg")
                .get(0).getAsJsonObject().get("msgno").getAsString();

        User seller = TestServer.get().core().users.values().stream().filter(u -> SELLER.equals(u.phone)).findFirst().get();
        JsonObject foreign = Tribes.post(seller, "/v1/activity/msg/delete", "{\"msgno\":\"" + msgno + "\"}");
        assertEquals(404, foreign.get("ret_code").getAsInt());

        list.getChildAt(0).findViewById(R.id.delete).performClick();
        TestServer.await(() -> Tribes.rows(list) == 0);
        assertEquals(0, Tribes.post(buyer, "/v1/activity/msg/list", "{}").getAsJsonObject("result").getAsJsonArray("msg").size());
    }
}
