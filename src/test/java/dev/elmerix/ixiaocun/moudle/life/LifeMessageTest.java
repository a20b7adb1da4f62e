/*
 * Drives the life message list against the TestServer: it is opened from the home title's right
 * button, a parcel notice is read, an order message is followed to its order, and a second page is
 * loaded. open builds the list screen and waits until the first page of ten rows is there. rows
 * unwraps the header adapter so that getItem positions index messages. Each test first sets up the
 * user on the server and the device, through Users.signedIn or OrderTest.checkout, before the list
 * screen is built.
 */
package dev.elmerix.ixiaocun.moudle.life;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.life.domain.LifeMessage;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.moudle.order.OrderStateDetailActivity;
import dev.elmerix.ixiaocun.moudle.order.OrderTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1: the home tab's message icon, the message list, a parcel notice read, an order's message. */
public class LifeMessageTest extends AppTest {

    /**
     * The ListView's adapter is a HeaderViewListAdapter, and the cast fails if it is anything
     * else; going to the wrapped adapter makes getItem(0) the first message.
     */
    private static ListAdapter rows(LifeMessageActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lv_life_message);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * setup takes the activity through create, start and resume. Waiting for exactly ten rows
     * treats ten as the server's first page, so callers can read rows at once.
     */
    private static LifeMessageActivity open() {
        LifeMessageActivity screen = Robolectric.buildActivity(LifeMessageActivity.class).setup().get();
        TestServer.await(() -> rows(screen).getCount() == 10);
        return screen;
    }

    @Test
    public void parcelNoticeOpensAndStaysRead() {
        // The session is written to shared preferences before MainActivity is built, so the home
        // screen starts signed in.
        Users.signedIn("13700001234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records the started intent instead of launching it, so the test checks its
        // target class and then builds the list screen itself.
        main.findViewById(R.id.bt_title_right).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(LifeMessageActivity.class.getName(), list.getComponent().getClassName());

        LifeMessageActivity screen = open();
        // The later steps rest on this server data: the first message is of type "5" and unread
        // (read flag 0).
        LifeMessage first = (LifeMessage) rows(screen).getItem(0);
        assertEquals("5", first.getMsgtype());
        assertEquals(0, first.getReadflag());
        ListView lv = (ListView) screen.findViewById(R.id.lv_life_message);
        // The click has no view; the screen's item listener resolves the message from list
        // position 0.
        lv.performItemClick(null, 0, 0);
        Intent notice = shadowOf(screen).getNextStartedActivity();
        assertEquals(LifeMessageDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("EX00001", notice.getStringExtra("expressno"));
        // The row's read flag turns to 1 only after a reply is applied, so the test polls instead
        // of asserting at once.
        TestServer.await(() -> ((LifeMessage) rows(screen).getItem(0)).getReadflag() == 1);

        LifeMessageDetailActivity detail = Robolectric.buildActivity(LifeMessageDetailActivity.class, notice).setup().get();
        // The detail is built from the recorded intent, so it loads the notice from that intent's
        // extras; its title comes from the reply, hence the wait.
        TestServer.await(() -> "顺丰速运到店通知".equals(String.valueOf(((android.widget.TextView) detail.findViewById(R.id.title_name)).getText())));
        // the read mark is the server's
        assertEquals(1, ((LifeMessage) rows(open()).getItem(0)).getReadflag());
    }

    @Test
    public void orderFromTheCartSendsAMessageThatOpensTheOrder() {
        // checkout signs the user in and places an order. The order code is the first key of the
        // server's order map, which is this order when it is the only one.
        OrderTest.checkout("13700001234");
        String code = TestServer.get().core().orders.keySet().iterator().next();

        LifeMessageActivity screen = open();
        // The order message's text must appear among the screen's texts.
        assertTrue(Screen.texts(screen).contains("订单待付款"));
        ((ListView) screen.findViewById(R.id.lv_life_message)).performItemClick(null, 0, 0);
        // Users.next asserts the started class and builds that activity from the recorded intent.
        OrderStateDetailActivity detail = Users.next(screen, OrderStateDetailActivity.class);
        assertEquals(code, detail.getIntent().getStringExtra("ordercode"));
    }

    @Test
    public void nextPageFollowsTheLastMessageShown() {
        Users.signedIn("13700001234");
        LifeMessageActivity screen = open();
        // The scroll-to-bottom callback asks for the next page, and the row count grows from 10 to
        // 12.
        screen.onSrollToBottom();
        TestServer.await(() -> rows(screen).getCount() == 12);
        // A set of msgno values proves that no message repeats across the page boundary: 12 rows
        // give 12 distinct numbers.
        Set<String> msgnos = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            msgnos.add(((LifeMessage) rows(screen).getItem(i)).getMsgno());
        }
        assertEquals(12, msgnos.size());
        // Row 11 sorts before row 10 by createdt, so the second page continues after the last
        // message shown, newest first.
        assertTrue(((LifeMessage) rows(screen).getItem(11)).getCreatedt()
                .compareTo(((LifeMessage) rows(screen).getItem(10)).getCreatedt()) < 0);
    }
}
