package dev.elmerix.ixiaocun.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.ToIntBiFunction;

/**
 * State shared by all modules, rebuilt from the data files on every reset: users, sessions,
 * cities, stores and the catalog (start.json). Modules read and change it directly.
 */
public final class Core {
    /** http://127.0.0.1:<port> */
    public final String baseUrl;
    /** auid → user, in creation order. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** access token → session. */
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** code → city {code, name}, in data order. */
    public final Map<String, JsonObject> cities = new LinkedHashMap<>();
    /**
     * code → store {code, name, address, phone, citycode, forumcode, lat, lng, shopkeeperimuserid,
     * deliveryfee, freedelivery (fen)}, in data order.
     */
    public final Map<String, JsonObject> stores = new LinkedHashMap<>();
    public final Catalog catalog;
    /**
     * Orders by order code, as JSON in the shape the app's order screens read (ORDER_DETAIL's
     * result, moudle/order/domain). ShopApi creates product orders, TribleApi activity orders;
     * OrderApi lists, changes and pays them.
     */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /**
     * How many of a product (all its specs) a user has in the cart: (auid, productcode) → count.
     * The cart's module replaces it in its register; until then every cart is empty.
     */
    public ToIntBiFunction<String, String> cartCount = (auid, productcode) -> 0;
    /**
     * A user's default address (the first when none is marked), null when there is none: auid →
     * AddressBean {code, name, phone, community, detail, ...}. The address book's module replaces it.
     */
    public Function<String, JsonObject> defaultAddress = auid -> null;
    /**
     * Told of an order when it is created or its state changes; the messages' module replaces it
     * (an order message to the buyer).
     */
    public Consumer<JsonObject> orderChanged = order -> { };

    private long nextAuid = 10000001;

    Core(String baseUrl) {
        this.baseUrl = baseUrl;
        JsonObject start = data("start.json");
        for (JsonElement e : start.getAsJsonArray("cities")) {
            cities.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : start.getAsJsonArray("stores")) {
            stores.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
        }
        catalog = new Catalog(this, start);
    }

    /**
     * A data file as JSON: stubs/server/data/<file> when run from the project folder, else the
     * class path resource server/<file>.
     */
    public static JsonObject data(String file) {
        try {
            File onDisk = new File("stubs/server/data", file);
            if (onDisk.isFile()) {
                return JsonParser.parseString(new String(Files.readAllBytes(onDisk.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            InputStream in = Core.class.getClassLoader().getResourceAsStream("server/" + file);
            if (in == null) {
                throw new IllegalStateException("data file not found: " + file);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data file " + file, e);
        }
    }

    /** An absolute URL on this server for a path starting with "/"; anything else unchanged. */
    public String url(String path) {
        return path != null && path.startsWith("/") ? baseUrl + path : path;
    }

    /** Prints a line the person running the app must read (e.g. an SMS code). */
    public void log(String line) {
        StubServer.log("  * " + line);
    }

    public User user(String auid) {
        return auid == null ? null : users.get(auid);
    }

    /** A new user with a fresh auid (digits), added to users. */
    public User newUser(int type) {
        String auid;
        do {
            auid = String.valueOf(nextAuid++);
        } while (users.containsKey(auid));
        User user = new User(auid, type);
        users.put(auid, user);
        return user;
    }

    /** A new session with fresh access and refresh tokens for auid, added to sessions. */
    public Session newSession(String auid) {
        Session session = new Session(auid, UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", ""));
        sessions.put(session.accessToken, session);
        return session;
    }

    /** The store with this code, null if none. */
    public JsonObject store(String code) {
        return code == null ? null : stores.get(code);
    }

    /** The store with this code; ret_code 404 "门店不存在" when there is none. */
    public JsonObject requireStore(String code) {
        JsonObject store = store(code);
        if (store == null) {
            throw new ApiError(404, "门店不存在: " + code);
        }
        return store;
    }

    /** The stores of a city, in data order. */
    public List<JsonObject> storesOf(String citycode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject store : stores.values()) {
            if (store.get("citycode").getAsString().equals(citycode)) {
                list.add(store);
            }
        }
        return list;
    }

    public static final class Session {
        public final String auid;
        public final String accessToken;
        public final String refreshToken;

        public Session(String auid, String accessToken, String refreshToken) {
            this.auid = auid;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }
    }
}
