package dev.elmerix.ixiaocun.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start and home: guest sign-in, store choice (cities, stores of a city, save store), home
 * banners, level-1/level-2 groups, topics and the recommend list. Data: start.json (banners,
 * topics; cities, stores, groups and products are read through Core); banners and topics may also
 * name a package or self-choose group of shop.json.
 */
public class StartApi implements Module {
    private final List<JsonObject> banners = new ArrayList<>();
    private final List<JsonObject> topics = new ArrayList<>();
    /** Code → package or self-choose group of shop.json. */
    private final Map<String, JsonObject> shopGroups = new HashMap<>();
    private Core core;

    @Override
    public void register(Router router, Core core) {
        this.core = core;
        JsonObject data = Core.data("start.json");
        for (JsonElement e : data.getAsJsonArray("banners")) {
            banners.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("topics")) {
            topics.add(e.getAsJsonObject());
        }
        for (JsonElement e : Core.data("shop.json").getAsJsonArray("groups")) {
            shopGroups.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
        }
        router.post("/v1/c/u/guest/sign", this::guestSign)
                .any("/v1/c/u/store/gps", this::cities)
                .any("/v1/c/u/store/city", this::storesOfCity)
                .post("/v1/c/u/store/save", this::saveStore)
                .post("/v1/c/l/h/banner", this::banners)
                .post("/v1/c/p/g/stair", this::groupsOne)
                .post("/v1/c/p/g/stair/items", this::groupsTwo)
                .post("/v1/c/l/h/topic2", this::topics)
                .post("/v1/c/recommend/list", this::recommend);
    }

    /** content {deviceidentifer} (else header deviceId) → the device's guest, made on first sign-in. */
    private Object guestSign(Call call) {
        String device = call.str("deviceidentifer");
        if (device == null || device.isEmpty()) {
            device = call.header("deviceId");
        }
        if (device == null || device.isEmpty()) {
            throw new ApiError(400, "缺少参数 deviceidentifer");
        }
        User guest = null;
        for (User u : core.users.values()) {
            if (u.type == User.GUEST && device.equals(u.deviceid)) {
                guest = u;
            }
        }
        if (guest == null) {
            guest = core.newUser(User.GUEST);
            guest.deviceid = device;
        }
        JsonObject result = new JsonObject();
        result.addProperty("auid", guest.auid);
        result.addProperty("type", guest.type);
        result.addProperty("forumcode", guest.forumcode);
        result.addProperty("storecode", guest.storecode);
        return result;
    }

    /** Optional {lat, lng} → {city: [{code, name}]}, the city of the nearest store first. */
    private Object cities(Call call) {
        List<JsonObject> stores = byDistance(call, new ArrayList<>(core.stores.values()));
        List<String> order = new ArrayList<>();
        for (JsonObject store : stores) {
            String city = store.get("citycode").getAsString();
            if (!order.contains(city)) {
                order.add(city);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject city : core.cities.values()) {
            if (!order.contains(city.get("code").getAsString())) {
                order.add(city.get("code").getAsString());
            }
        }
        for (String code : order) {
            list.add(core.cities.get(code).deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("city", list);
        return result;
    }

    /**
     * {citycode[, lat, lng]} → {store: [{code, name, address, phone, citycode, cityname, forumcode,
     * ...}]}, nearest first when a location is given.
     */
    private Object storesOfCity(Call call) {
        String citycode = call.need("citycode");
        JsonObject city = core.cities.get(citycode);
        if (city == null) {
            throw new ApiError(404, "城市不存在: " + citycode);
        }
        JsonArray list = new JsonArray();
        for (JsonObject store : byDistance(call, core.storesOf(citycode))) {
            JsonObject copy = store.deepCopy();
            copy.addProperty("cityname", city.get("name").getAsString());
            list.add(copy);
        }
        JsonObject result = new JsonObject();
        result.add("store", list);
        return result;
    }

    private static List<JsonObject> byDistance(Call call, List<JsonObject> stores) {
        String lat = call.str("lat");
        String lng = call.str("lng");
        if (lat != null && lng != null && !lat.isEmpty() && !lng.isEmpty()) {
            final double y = Double.parseDouble(lat);
            final double x = Double.parseDouble(lng);
            stores.sort(Comparator.comparingDouble(s -> Math.pow(s.get("lat").getAsDouble() - y, 2)
                    + Math.pow(s.get("lng").getAsDouble() - x, 2)));
        }
        return stores;
    }

    /** {storecode} → sets the caller's store and forum; {forumcode}. */
    private Object saveStore(Call call) {
        User user = call.requireUser();
        String code = call.need("storecode");
        JsonObject store = core.requireStore(code);
        user.storecode = code;
        user.forumcode = store.get("forumcode").getAsString();
        JsonObject result = new JsonObject();
        result.addProperty("forumcode", user.forumcode);
        return result;
    }

    /** {banner: [{imgurl, jump, content: {code, format}}]} (jump 1 web, 2 product, 3 group). */
    private Object banners(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject b : banners) {
            int jump = b.get("jump").getAsInt();
            String code = b.get("code").getAsString();
            int format = 0;
            if (jump == 3) {
                format = groupOf(code).get("format").getAsInt();
            } else if (jump == 1) {
                code = core.url(code);
            }
            JsonObject content = new JsonObject();
            content.addProperty("code", code);
            content.addProperty("format", format);
            JsonObject banner = new JsonObject();
            banner.addProperty("imgurl", core.url(b.get("imgurl").getAsString()));
            banner.addProperty("jump", jump);
            banner.add("content", content);
            list.add(banner);
        }
        JsonObject result = new JsonObject();
        result.add("banner", list);
        return result;
    }

    /** {group: [GroupOneEntity {code, name, format, imgurl, desc, type, groupbannerimgurl}]} */
    private Object groupsOne(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject g : core.catalog.groupsOne) {
            JsonObject one = group(g);
            one.addProperty("groupbannerimgurl", core.url(g.get("groupbannerimgurl").getAsString()));
            list.add(one);
        }
        JsonObject result = new JsonObject();
        result.add("group", list);
        return result;
    }

    /**
     * {storecode, parentcode} → {group: [GroupTwoEntity {..., number (products in it), speccount
     * (of them in the caller's cart)}]}
     */
    private Object groupsTwo(Call call) {
        checkStore(call);
        String parent = call.need("parentcode");
        JsonObject one = core.catalog.group(parent);
        if (one == null || one.has("parentcode")) {
            throw new ApiError(404, "分类不存在: " + parent);
        }
        User user = call.user();
        JsonArray list = new JsonArray();
        for (JsonObject g : core.catalog.childrenOf(parent)) {
            List<JsonObject> products = core.catalog.productsOf(g.get("code").getAsString());
            int inCart = 0;
            for (JsonObject p : products) {
                inCart += user == null ? 0 : core.cartCount.applyAsInt(user.auid, p.get("code").getAsString());
            }
            JsonObject two = group(g);
            two.addProperty("number", products.size());
            two.addProperty("speccount", inCart);
            list.add(two);
        }
        JsonObject result = new JsonObject();
        result.add("group", list);
        return result;
    }

    /** A storecode given must name a store. */
    private void checkStore(Call call) {
        String storecode = call.str("storecode");
        if (storecode != null && !storecode.isEmpty()) {
            core.requireStore(storecode);
        }
    }

    private JsonObject group(JsonObject g) {
        JsonObject out = new JsonObject();
        out.addProperty("code", g.get("code").getAsLong());
        out.addProperty("name", g.get("name").getAsString());
        out.addProperty("format", g.get("format").getAsInt());
        out.addProperty("imgurl", core.url(g.get("imgurl").getAsString()));
        out.addProperty("desc", g.get("desc").getAsString());
        out.addProperty("type", g.get("type").getAsInt());
        return out;
    }

    /** {topic: [ShopHotEntity {code, title, format 1-4, item: [ShopItemEntity]}]} */
    private Object topics(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject t : topics) {
            JsonArray items = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("item")) {
                JsonObject ref = e.getAsJsonObject();
                items.add(item(ref.get("kind").getAsInt(), ref.get("code").getAsString(), items.size()));
            }
            list.add(topic(t.get("code").getAsString(), t.get("title").getAsString(), t.get("format").getAsInt(), items));
        }
        JsonObject result = new JsonObject();
        result.add("topic", list);
        return result;
    }

    /**
     * {storecode} → rows of two products in stock, best sellers first (at most 3 rows), in the
     * topic shape (format 2).
     */
    private Object recommend(Call call) {
        checkStore(call);
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject p : core.catalog.products) {
            if (Catalog.stock(p) != 0) {
                products.add(p);
            }
        }
        products.sort(Comparator.comparingInt((JsonObject p) -> p.has("sales") ? p.get("sales").getAsInt() : 0).reversed());
        JsonArray list = new JsonArray();
        for (int i = 0; i + 1 < products.size() && list.size() < 3; i += 2) {
            JsonArray items = new JsonArray();
            items.add(item(2, products.get(i).get("code").getAsString(), 0));
            items.add(item(2, products.get(i + 1).get("code").getAsString(), 1));
            list.add(topic("r" + (list.size() + 1), "", 2, items));
        }
        JsonObject result = new JsonObject();
        result.add("topic", list);
        return result;
    }

    private static JsonObject topic(String code, String title, int format, JsonArray items) {
        JsonObject topic = new JsonObject();
        topic.addProperty("code", code);
        topic.addProperty("title", title);
        topic.addProperty("format", format);
        topic.add("item", items);
        return topic;
    }

    /** A group of the catalog, else of shop.json. */
    private JsonObject groupOf(String code) {
        JsonObject g = core.catalog.group(code);
        return g != null ? g : shopGroups.get(code);
    }

    /** A ShopItemEntity: kind 1 = group (format = the group's), kind 2 = product. */
    private JsonObject item(int kind, String code, int position) {
        JsonObject item = new JsonObject();
        item.addProperty("position", position);
        item.addProperty("kind", kind);
        item.addProperty("code", code);
        if (kind == 1) {
            JsonObject g = groupOf(code);
            item.addProperty("format", g.get("format").getAsInt());
            item.addProperty("imgurl", core.url(g.get("imgurl").getAsString()));
            item.addProperty("text", g.get("name").getAsString());
            item.addProperty("desc", g.get("desc").getAsString());
        } else {
            JsonObject p = core.catalog.product(code);
            JsonObject s = core.catalog.summary(p);
            item.addProperty("format", 0);
            item.addProperty("imgurl", s.get("imgurl").getAsString());
            item.addProperty("text", s.get("productname").getAsString());
            item.addProperty("desc", s.get("desc").getAsString());
            item.addProperty("price", s.get("price").getAsString());
            item.addProperty("discountflag", s.get("discountflag").getAsInt());
            item.addProperty("discountlabel", s.get("discountlabel").getAsString());
            item.addProperty("lowestsaleprice", s.get("lowestsaleprice").getAsInt());
            item.addProperty("lowestmarketprice", s.get("lowestmarketprice").getAsInt());
            item.addProperty("productkind", s.get("kind").getAsInt());
            item.addProperty("closeDay", s.get("closeDay").getAsString());
        }
        return item;
    }
}
