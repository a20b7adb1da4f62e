package dev.elmerix.ixiaocun;

import android.os.Looper;

import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.server.StubServer;

import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in for tests. Port (a Robolectric plugin, see META-INF/services) reserves a
 * free port and sets the system property ixiaocun.base_url before any test class or app class is
 * loaded, so base/Constant always points at it; get() starts the StubServer on that port once.
 * Robolectric's sandbox class loader is shared by every test class with the same config, so there
 * is one server per test JVM (a test with its own sdk or shadows config would get another sandbox
 * and cannot start a second server on the same port).
 */
public final class TestServer {
    static final String BASE_URL = "ixiaocun.base_url";

    private static StubServer server;

    private TestServer() {
    }

    /** The running server, started on first use. */
    public static synchronized StubServer get() {
        if (server == null) {
            String url = System.getProperty(BASE_URL);
            server = StubServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
            if (!Constant.BASE_URL.equals(server.baseUrl())) {
                throw new IllegalStateException("base/Constant was read before the stand-in server started: it points at "
                        + Constant.BASE_URL + ", the server is " + server.baseUrl());
            }
            // The qiniu SDK's uploads (util/img/UploadImageUtil) go to the stand-in server too.
            System.setProperty("ixiaocun.upload_url", server.baseUrl());
        }
        return server;
    }

    /** Restores the server's state from the seed data (call it in @Before); returns the server. */
    public static StubServer reset() {
        StubServer s = get();
        s.reset();
        return s;
    }

    /**
     * Runs the main looper until condition holds (replies come on Volley/Rx threads and are then
     * posted to the main looper); AssertionError after 10 s.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted");
            }
        }
    }

    /** Robolectric's global config (unchanged); used only to set ixiaocun.base_url first. */
    public static final class Port implements GlobalConfigProvider {
        @Override
        public Config get() {
            synchronized (Port.class) {
                if (System.getProperty(BASE_URL) == null) {
                    try (ServerSocket socket = new ServerSocket(0)) {
                        System.setProperty(BASE_URL, "http://127.0.0.1:" + socket.getLocalPort());
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
            return new Config.Builder().build();
        }
    }
}
