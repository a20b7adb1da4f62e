/*
 * Checks the home tab against the test server. A guest with a store opens MainActivity, and the
 * test reads the first-level groups, the unread badge and the topics, then taps the first banner.
 * storeUser creates that guest in the server's Core and saves its auid, store code and forum code
 * to SharedPreferences. ShopRulesTest reuses storeUser for its guest case.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.base.BaseWebView;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.server.Core;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S2: the home tab shows the server's banners, first-level groups and topics. */
public class ShopMainFragmentTest extends AppTest {

    /** A guest with a store, as after the first run. */
    public static User storeUser() {
        Core core = TestServer.get().core();
        User user = core.newUser(User.GUEST);
        user.storecode = "571001";
        user.forumcode = "8001";
        // The same three values go to the server's user and to SharedPreferences, so the app's
        // requests name a user the server knows.
        SPUtil.saveToSP(RuntimeEnvironment.getApplication(), SPUtil.CL_AUID, user.auid);
        SPUtil.saveToSP(RuntimeEnvironment.getApplication(), SPUtil.STORE_CODE, user.storecode);
        SPUtil.saveToSP(RuntimeEnvironment.getApplication(), SPUtil.CL_FORUM_CODE, user.forumcode);
        return user;
    }

    @Test
    public void homeShowsBannersGroupsAndTopics() {
        storeUser();
        // A pre-set count of 3 is what the title's unread badge must show.
        SPUtil.saveToSP(RuntimeEnvironment.getApplication(), SPUtil.LIFE_MESSAGE_COUNT, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> Screen.texts(main).contains("所有分类"));
        List<String> texts = Screen.texts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("生活", "新鲜水果", "蔬菜蛋品", "肉禽水产", "粮油副食")));
        // Waits until the app has saved a cart code before the badge is checked.
        TestServer.await(() -> !SPUtil.getString(main, SPUtil.CART_CODE).isEmpty());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_title_right_unRead)).getText().toString());

        // The topics are below the header: the user scrolls to them.
        ShopMainFragment home = (ShopMainFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HOME);
        // Scrolls by 400 pixels so that the topic rows get laid out.
        home.rlvShopHot.scrollBy(0, 400);
        TestServer.await(() -> Screen.texts(main).containsAll(Arrays.asList("进口鲜果节", "今日推荐", "红富士苹果")));

        home.rlvShopHot.scrollToPosition(0);
        // The banner needs both children and visibility before its first image can be clicked.
        TestServer.await(() -> home.banner.getChildCount() > 0 && home.banner.isShown());
        View image = home.banner.getChildAt(0);
        image.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseWebView.class.getName(), web.getComponent().getClassName());
        // startUrl is the full URL that core.url builds from the notice path.
        assertEquals(TestServer.get().core().url("/h5/notice.html"), web.getStringExtra("startUrl"));
    }
}
