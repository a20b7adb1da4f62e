/*
 * Drives the parcel screen against the test server: open builds MyExpressActivity with a parcel
 * count of "7", and shown finds the list of whichever tab fragment is currently visible. One test
 * walks the to-collect, collected and sent tabs, then opens a sent parcel's trace page. The other
 * scrolls past the first page and checks that the second page continues in order with no repeated
 * pickup code. Each test signs a user in before opening the screen, so its requests reach the
 * server as that user.
 */
package dev.elmerix.ixiaocun.moudle.me;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.moudle.me.domain.ExpressList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** U7: parcels to collect, collected and sent (MyExpressActivity and its fragments), and a trace. */
public class ExpressTest extends AppTest {

    private static MyExpressActivity open() {
        // The pkgNumber extra is shown at once in the first tab's label as "未领取(7)"; it does not
        // come from the server's reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyExpressActivity.class).putExtra("pkgNumber", "7");
        return Robolectric.buildActivity(MyExpressActivity.class, intent).setup().get();
    }

    /** The rows of the list of the tab that is shown. */
    private static ListAdapter shown(MyExpressActivity a) {
        // The fragment manager holds every tab's fragment at once, and the visible tab is the one
        // not hidden. If none is shown yet, this returns null, so callers check for null before
        // reading a count.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return ((ListView) f.getView().findViewById(R.id.lv_express)).getAdapter();
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheUsersParcelsAndASentParcelsTrace() {
        Users.signedIn("13800138000");
        MyExpressActivity parcels = open();
        assertTrue(Screen.texts(parcels).contains("未领取(7)"));
        // The tab label can be checked right away, but the parcel rows arrive from the server, so
        // their text is awaited.
        TestServer.await(() -> Screen.texts(parcels).contains("取件码：A-1027"));

        assertTrue(Screen.tap(parcels, "已领取"));
        TestServer.await(() -> Screen.texts(parcels).contains("取件码：B-0992") && Screen.texts(parcels).contains("取件码：B-0991"));

        assertTrue(Screen.tap(parcels, "寄出"));
        // Once the sent tab has loaded, its fee line is already on screen, so it is asserted
        // without waiting.
        TestServer.await(() -> Screen.texts(parcels).contains("YT9003000303"));
        assertTrue(Screen.texts(parcels).contains("寄件收费：22.5元"));
        assertTrue(Screen.tap(parcels, "YT9003000303"));
        // Tapping the tracking number starts the detail activity, and Users.next builds that
        // started intent into a running activity.
        ExpressDetailActivity trace = Users.next(parcels, ExpressDetailActivity.class);
        TestServer.await(() -> Screen.texts(trace).contains("收件人拒收，退回中"));
        assertTrue(Screen.texts(trace).contains("圆通速递"));
    }

    @Test
    public void pagesOfParcelsFollowEachOtherWithoutRepeats() {
        Users.signedIn("13800138000");
        MyExpressActivity parcels = open();
        // Waits for at least six first-page rows before scrolling. The null check covers the time
        // before any tab fragment is visible.
        TestServer.await(() -> shown(parcels) != null && shown(parcels).getCount() >= 6);
        ListView list = parcels.findViewById(R.id.lv_express);
        for (int i = 0; i < 10; i++) {
            list.scrollListBy(list.getHeight()); // the user scrolls down to the end of the first page
        }
        TestServer.await(() -> shown(parcels).getCount() >= 8);
        List<String> codes = new ArrayList<>();
        ListAdapter rows = shown(parcels);
        for (int i = 0; i < rows.getCount(); i++) {
            // The adapter may hold rows that are not parcels; only ExpressList items give codes,
            // so such rows are skipped.
            if (rows.getItem(i) instanceof ExpressList) {
                codes.add(((ExpressList) rows.getItem(i)).getFetchCode());
            }
        }
        // Exactly these seven codes, in descending order, mean the second page picked up right
        // after the first one's last code and repeated none of them.
        assertEquals(Arrays.asList("A-1027", "A-1026", "A-1025", "A-1024", "A-1023", "A-1022", "A-1021"), codes);
    }
}
