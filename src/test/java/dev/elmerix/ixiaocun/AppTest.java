package dev.elmerix.ixiaocun;

import android.app.Application;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;

import dev.elmerix.ixiaocun.http.api.ApiBase;
import dev.elmerix.ixiaocun.service.InitializeService;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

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
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (InitializeService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(InitializeService.class, intent).create().handleIntent();
            }
        }
    }

    /**
     * No request of the app is in flight: each Volley request (util/network) has been answered and
     * its reply handled, and no Retrofit call (http/api) is waiting for its answer.
     */
    public static boolean quiet() {
        try {
            Field api = NetWorkApi.class.getDeclaredField("mApi");
            api.setAccessible(true);
            Field queue = NetWorkApi.class.getDeclaredField("mQueue");
            queue.setAccessible(true);
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            if (api.get(null) != null) {
                java.util.Set<?> inFlight = (java.util.Set<?>) current.get(queue.get(api.get(null)));
                synchronized (inFlight) {
                    if (!inFlight.isEmpty()) {
                        return false;
                    }
                }
            }
            Field spec = ApiBase.class.getDeclaredField("sApiSpec");
            spec.setAccessible(true);
            if (spec.get(null) == null) {
                return true;
            }
            InvocationHandler handler = Proxy.getInvocationHandler(spec.get(null));
            for (Field f : handler.getClass().getDeclaredFields()) {
                if (f.getType() == Retrofit.class) {
                    f.setAccessible(true);
                    OkHttpClient client = (OkHttpClient) ((Retrofit) f.get(handler)).callFactory();
                    return client.dispatcher().runningCallsCount() == 0;
                }
            }
            throw new AssertionError("no Retrofit behind " + handler);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void clearProcessSingletons() throws Exception {
        Field api = NetWorkApi.class.getDeclaredField("mApi");
        api.setAccessible(true);
        NetWorkApi old = (NetWorkApi) api.get(null);
        if (old != null) {
            // A late reply must not reach the next test's screens through its main looper.
            Field queue = NetWorkApi.class.getDeclaredField("mQueue");
            queue.setAccessible(true);
            RequestQueue requests = (RequestQueue) queue.get(old);
            requests.cancelAll(request -> true);
            requests.stop();
        }
        api.set(null, null);
        // ButterKnife's bound clicks: a click turns taps off until its re-enable, posted to the
        // main looper, runs; a looper dropped at a test's end would leave taps off for the next.
        Field taps = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.setBoolean(null, true);
        // Utils.isFastDoubleClick drops a tap within a second of the last one, in any test.
        Field lastClick = dev.elmerix.ixiaocun.util.Utils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // InitializeService's image loader configuration; init ignores a second configuration.
        // Its running tasks finish first: one left running would meet the closed disk cache, and
        // the crash reporter then ends the test process.
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            Field engineField = ImageLoader.class.getDeclaredField("engine");
            engineField.setAccessible(true);
            Object engine = engineField.get(loader);
            for (String name : new String[]{"taskDistributor", "taskExecutor", "taskExecutorForCachedImages"}) {
                Field f = engine.getClass().getDeclaredField(name);
                f.setAccessible(true);
                ExecutorService executor = (ExecutorService) f.get(engine);
                executor.shutdownNow();
                executor.awaitTermination(5, TimeUnit.SECONDS);
            }
        }
        loader.destroy();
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
