/*
 * Follows a fresh install. MainActivity signs in as a guest tied to the Android ID set before each
 * test and opens the store chooser. After a store in another city is chosen, it goes to the home
 * tab with the store saved on the device and on the server. A second start then goes straight home
 * with the same guest. The other case opens the chooser in edit mode, which returns a result to
 * its caller instead of starting MainActivity.
 */
package dev.elmerix.ixiaocun.moudle.main;

import android.content.Intent;
import android.provider.Settings;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1: a fresh install signs in as guest, chooses a store and lands on the home tab. */
public class StartTest extends AppTest {

    /**
     * ANDROID_ID is fixed before each test so that guest sign-in sends a known device id, which is
     * then checked on the server's user.
     */
    @Before
    public void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-start-test");
    }

    @Test
    public void firstRunChoosesStoreAndRestartGoesHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The chooser intent is recorded only after the guest sign-in, so the test polls for it.
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The auid the app saved finds the guest on the server.
        String auid = SPUtil.getString(main, SPUtil.CL_AUID);
        User guest = TestServer.get().core().user(auid);
        assertEquals("device-start-test", guest.deviceid);
        assertEquals(User.GUEST, guest.type);

        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseStoreActivity.class.getName(), choose.getComponent().getClassName());
        ChooseStoreActivity store = Robolectric.buildActivity(ChooseStoreActivity.class, choose).setup().get();
        TestServer.await(() -> Screen.texts(store).contains("小村文一西路店"));
        // Tapping a city switches the list to that city's stores.
        assertTrue(Screen.tap(store, "苏州"));
        TestServer.await(() -> Screen.texts(store).contains("小村园区店"));
        assertTrue(Screen.tap(store, "小村园区店"));
        TestServer.await(store::isFinishing);

        Intent home = shadowOf(store).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home intent asks for the home tab through its "position" extra.
        assertEquals(MainActivity.TAB_HOME, home.getIntExtra("position", -1));
        // The choice is saved both on the server's guest and in preferences: store code, name and
        // the guest's forum code.
        assertEquals("512001", guest.storecode);
        assertEquals("512001", SPUtil.getString(main, SPUtil.STORE_CODE));
        assertEquals("小村园区店", SPUtil.getString(main, SPUtil.STORE_NAME));
        assertEquals(guest.forumcode, SPUtil.getString(main, SPUtil.CL_FORUM_CODE));

        // A second start keeps the guest and the store: no sign-in, no store prompt.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.await(() -> Screen.texts(again.get()).contains("新鲜水果"));
        // The second start records no started activity, so there is no sign-in and no store
        // prompt.
        assertNull(shadowOf(again.get()).getNextStartedActivity());
        assertEquals(auid, SPUtil.getString(again.get(), SPUtil.CL_AUID));
    }

    @Test
    public void editingTheStoreReturnsToTheCaller() {
        // storeUser signs in a user at a store, and edit mode then picks another store.
        User user = dev.elmerix.ixiaocun.moudle.shop.ShopMainFragmentTest.storeUser();
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ChooseStoreActivity.class).putExtra("isEdit", true);
        ChooseStoreActivity store = Robolectric.buildActivity(ChooseStoreActivity.class, edit).setup().get();
        TestServer.await(() -> Screen.texts(store).contains("小村滨江店"));
        assertTrue(Screen.tap(store, "小村滨江店"));
        TestServer.await(store::isFinishing);
        // In edit mode the chooser sets RESULT_OK and finishes without starting MainActivity.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(store).getResultCode());
        assertNull(shadowOf(store).getNextStartedActivity());
        assertEquals("571002", user.storecode);
        // The new store's forum code is saved on the device.
        assertEquals("8002", SPUtil.getString(store, SPUtil.CL_FORUM_CODE));
    }
}
