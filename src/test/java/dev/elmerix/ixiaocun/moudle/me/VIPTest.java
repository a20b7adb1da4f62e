/*
 * Opens the profile screen of a signed-in member, follows its member-level row to VIPActivity, and
 * checks the name, the level label and the HTML loaded into the page's WebView. The test instance
 * itself subscribes to EventBus. That way, tapping the page's shop link can be seen to post
 * exactly one NeedToMainEvent and to close the page.
 */
package dev.elmerix.ixiaocun.moudle.me;

import android.webkit.WebView;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.event.NeedToMainEvent;
import dev.elmerix.ixiaocun.moudle.login.EditUserInfoActivity;
import dev.elmerix.ixiaocun.moudle.login.Users;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U5: the member page (VIPActivity), opened from the profile's member row. */
public class VIPTest extends AppTest {
    /**
     * Collects the events delivered while the test is registered on the bus; onEvent appends each
     * one.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * EventBus finds this method through the annotation. With the default posting thread mode, an
     * event posted during the tap is delivered before the tap returns.
     */
    @Subscribe
    public void onEvent(NeedToMainEvent event) {
        events.add(event);
    }

    @Test
    public void showsTheMemberLevelAndItsPage() {
        Users.signedIn("13800138000");
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class).putExtra("pagetype", 1);
        EditUserInfoActivity profile = Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
        // The level text on the profile comes from the server, so it is awaited before its row is
        // tapped.
        TestServer.await(() -> Screen.texts(profile).contains("VIP1会员"));
        assertTrue(Screen.tap(profile, "会员等级"));

        VIPActivity vip = Users.next(profile, VIPActivity.class);
        assertTrue(Screen.texts(vip).contains("村民小王"));
        WebView page = vip.findViewById(R.id.web_vip_content);
        // The shadow records the last loadDataWithBaseURL call; it stays null until the page's
        // HTML has arrived and been loaded.
        TestServer.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("VIP1 会员"));
        assertEquals("VIP1会员", ((android.widget.TextView) vip.findViewById(R.id.tv_vip_leval)).getText().toString());

        // Registers only around the tap, and the finally block unregisters even if the assertion
        // throws, so this test instance is not left on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            assertTrue(Screen.tap(vip, "去逛逛 >"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Exactly one event means the tap posted once.
        assertEquals(1, events.size());
        assertTrue(vip.isFinishing());
    }
}
