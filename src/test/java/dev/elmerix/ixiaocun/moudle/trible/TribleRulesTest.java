/*
 * Checks three rules of the activity jobs on the app's screens: the join limits, that an unpaid
 * order cannot be confirmed, and that a message can be deleted. Each test signs a user in with
 * Users.signedIn and opens screens through Robolectric or the Tribes helpers. It then polls with
 * TestServer.await until the screen shows the rule's effect. All steps share one server state, so
 * changing the signed-in user partway through lets one test act as buyer, as other joiners and as
 * seller.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.content.Intent;
import android.widget.ListView;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.common.CommonSimpleDialog;
import dev.elmerix.ixiaocun.moudle.login.Users;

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

    @Test
    public void joinsBeyondTheSeatsOrThePersonalLimitAreRefused() {
        Users.signedIn(BUYER);
        // The per-person limit of the reading club is 2: a third seat is refused before the form opens.
        Tribes.join(READING, 2);
        // After the buyer has joined 2 seats, the detail offers "再次报名" in place of "我要报名", and the
        // limit check runs on that tap.
        ActivityDetailActivity detail = Tribes.detail(READING);
        TestServer.await(() -> Screen.texts(detail).contains("再次报名"));
        assertTrue(Screen.tap(detail, "再次报名"));
        TestServer.await(() -> "每人限购 2 份，您已报名 2 份".equals(ShadowToast.getTextOfLatestToast()));
        // A null next intent shows that the refused tap opened no join form.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        // Seats taken by others while the form is open: the commit is refused with the reason.
        ActivityOrderActivity join = Tribes.joinPage(STRAWBERRY);
        // Five other users, each with a number built from the loop index, join 4 seats apiece, 20
        // in all, before the buyer commits.
        for (int i = 0; i < 5; i++) {
            Users.signedIn("1360000000" + i);
            Tribes.join(STRAWBERRY, 4);
        }
        // The buyer is signed in again so the pending form commits as its own joiner.
        Users.signedIn(BUYER);
        join.findViewById(R.id.btn_activity_detail_pay).performClick();
        CommonSimpleDialog refused = Tribes.next(join, CommonSimpleDialog.class);
        // The refusal reason is the first entry of the dialog's "values" string-array extra.
        assertEquals("活动名额已满", refused.getIntent().getStringArrayExtra("values")[0]);
    }

    @Test
    public void anUnpaidJoinCannotBeConfirmed() {
        Users.signedIn(BUYER);
        String unpaid = Tribes.join(STRAWBERRY, 1);
        Users.signedIn(SELLER);
        // SELLER_ORDER opens the initiator's view of the order, here for an order that was never
        // paid.
        ActivityOrderActivity page = Tribes.orderPage(ActivityOrderActivity.SELLER_ORDER, STRAWBERRY, unpaid);
        TestServer.await(() -> Screen.texts(page).contains("待付款"));
        // The confirm button stays on screen but cannot be clicked while the order shows "待付款".
        assertFalse(page.findViewById(R.id.btn_activity_order_enter).isClickable());
    }

    @Test
    public void aMessageIsDeletedFromTheList() {
        Users.signedIn(BUYER);
        // Joining without paying leaves a "报名待付款" message for the buyer.
        Tribes.join(READING, 1);
        ActivityMsgActivity messages = Robolectric.buildActivity(ActivityMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMsgActivity.class).putExtra("isBack", true)).setup().get();
        TestServer.await(() -> Screen.texts(messages).contains("报名待付款"));
        ListView list = (ListView) messages.findViewById(R.id.lv_activity_msg_list);
        // The delete control of the first row is clicked; Tribes.rows leaves out the list footer,
        // so the wait ends only when no message rows are left.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        TestServer.await(() -> Tribes.rows(list) == 0);
    }
}
