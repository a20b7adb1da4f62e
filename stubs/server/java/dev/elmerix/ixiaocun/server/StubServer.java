package dev.elmerix.ixiaocun.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in: a JDK HttpServer on 127.0.0.1 answering the app's endpoints from in-memory
 * state seeded from stubs/server/data. Each area's endpoints live in one Module (see MODULES);
 * answers are wrapped as {"ret_code":0,"err_msg":"","result":...}. Requests are handled one at a
 * time, so modules need no locking. See stubs/server/README.md.
 */
public final class StubServer {
    /** The modules, by class name in this package, in registration order. Missing ones are skipped. */
    static final String[] MODULES = {"StartApi", "UserApi", "ShopApi", "OrderApi", "ForumApi", "TribleApi", "ToolApi"};

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private Core core;
    private Router router;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        build(true);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0 = a free one); throws UncheckedIOException if it is taken. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the stand-in server on port " + port, e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        log("Stand-in server running at " + server.baseUrl());
        log("Point the app at it with -Dixiaocun.base_url=" + server.baseUrl());
    }

    /** http://127.0.0.1:<port> */
    public String baseUrl() {
        return baseUrl;
    }

    /** The current core state (replaced by reset). */
    public synchronized Core core() {
        return core;
    }

    /** Reloads every module and the core state from the data files. */
    public synchronized void reset() {
        build(false);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    static void log(String line) {
        System.out.println(line);
    }

    private void build(boolean announce) {
        Core newCore = new Core(baseUrl);
        Router newRouter = new Router();
        List<String> loaded = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String name : MODULES) {
            Class<?> type;
            try {
                type = Class.forName("dev.elmerix.ixiaocun.server." + name);
            } catch (ClassNotFoundException e) {
                missing.add(name);
                continue;
            }
            newRouter.owner = name;
            try {
                ((Module) type.getDeclaredConstructor().newInstance()).register(newRouter, newCore);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create module " + name, e);
            }
            loaded.add(name);
        }
        core = newCore;
        router = newRouter;
        if (announce) {
            log("Modules: " + loaded + (missing.isEmpty() ? "" : ", not present: " + missing));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out = new byte[0];
        String note = "";
        synchronized (this) {
            Map<String, String> params = new LinkedHashMap<>();
            Router.Route route = router.find(method, path, params);
            JsonObject envelope = null;
            if (route == null) {
                List<String> methods = router.methodsFor(path);
                status = 404;
                envelope = error(404, "no route for " + method + " " + path + (methods.isEmpty() ? "" : " (only " + methods + ")"));
            } else {
                try {
                    Object result = route.handler.handle(new Call(method, path, uri.getRawQuery(),
                            exchange.getRequestHeaders(), body, params, core));
                    if (result instanceof Reply) {
                        Reply reply = (Reply) result;
                        status = reply.status;
                        type = reply.contentType;
                        out = reply.body;
                    } else {
                        envelope = new JsonObject();
                        envelope.addProperty("ret_code", 0);
                        envelope.addProperty("err_msg", "");
                        JsonElement json = result == null ? new JsonObject() : GSON.toJsonTree(result);
                        envelope.add("result", json instanceof JsonNull ? new JsonObject() : json);
                    }
                } catch (ApiError e) {
                    status = e.httpStatus;
                    envelope = error(e.code, e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                    envelope = error(500, e.toString());
                }
            }
            if (envelope != null) {
                out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
                if (envelope.get("ret_code").getAsInt() != 0) {
                    note = " ret_code=" + envelope.get("ret_code").getAsInt() + " " + envelope.get("err_msg").getAsString();
                }
            } else {
                note = " (" + out.length + " bytes, " + type + ")";
            }
        }
        log(method + " " + path + " -> " + status + note);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("ret_code", code);
        envelope.addProperty("err_msg", message == null ? "" : message);
        return envelope;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
