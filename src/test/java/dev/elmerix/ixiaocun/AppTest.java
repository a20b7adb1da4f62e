package dev.elmerix.ixiaocun;

import android.app.Application;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;

import dev.elmerix.ixiaocun.service.InitializeService;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: the stand-in server is reset before each test. Robolectric
 * makes a new MyApplication for every test in one process, while a real process runs its
 * onCreate once, so the process-wide singletons that onCreate sets up are cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetServer() {
        TestServer.reset();
    }

    /**
     * Robolectric records started services without running them; the device runs the one that
     * MyApplication.onCreate starts (Universal-Image-Loader, LitePal), as here.
     */
    @Before
    public void runInitializeService() {
        runStartedInitializeService(RuntimeEnvironment.getApplication());
    }

    static void runStartedInitializeService(Application app) {
        Intent intent = shadowOf(app).peekNextStartedService();
        if (intent != null && InitializeService.class.getName().equals(intent.getComponent().getClassName())) {
            shadowOf(app).getNextStartedService();
            Robolectric.buildIntentService(InitializeService.class, intent).create().handleIntent();
        }
    }

    @After
    public void clearProcessSingletons() throws Exception {
        Field api = NetWorkApi.class.getDeclaredField("mApi");
        api.setAccessible(true);
        api.set(null, null);
        // InitializeService's image loader configuration; init ignores a second configuration.
        ImageLoader.getInstance().destroy();
        // The RongCloud stand-in keeps the IM (users, conversations, listeners) for the process.
        Object im = io.rong.imlib.RongIMClient.getInstance();
        for (String name : new String[]{"stores", "userId", "receiveListener", "statusListener"}) {
            Field f = im.getClass().getDeclaredField(name);
            f.setAccessible(true);
            if (name.equals("stores")) {
                ((java.util.Map<?, ?>) f.get(im)).clear();
            } else {
                f.set(im, null);
            }
        }
    }
}
