package dev.elmerix.ixiaocun.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static dev.elmerix.ixiaocun.server.OrderApi.text;

/**
 * The shop and the cart (moudle/shop): groups, group and product detail, specs, product pages of
 * quick buy, packages (choose the products of each packet) and self-choose groups, the cart of each
 * user, and product orders (put into core.orders in OrderApi's order shape). Data: shop.json
 * (services shown on product pages, packages, the package and self-choose groups); the catalog is
 * start.json's, read through core.catalog.
 *
 * Counting and pricing follow the app's cart rules: a line sold by weight (spec type 2, number in
 * grams, price per 500 g) counts as 1 and costs rint(price × number / 500); any other line counts
 * its number and costs price × number; a package line counts its number and costs its price ×
 * number. Prices are fen.
 */
public class ShopApi implements Module {
    private Core core;
    private JsonObject data;
    /** Package code → package of shop.json. */
    private final Map<String, JsonObject> packages = new LinkedHashMap<>();
    /** Code → package (format 22) or self-choose (format 21) group of shop.json. */
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    /** auid → the user's cart lines, in the order they were added. */
    private final Map<String, List<Line>> carts = new HashMap<>();
    private int nextSequence = 1;
    private int nextOrder = 1;

    /** A cart line: a spec of a product, or a package with the products chosen in its packets. */
    static final class Line {
        int sequence;
        String productcode;
        String speccode;
        int number;
        JsonArray packet;
        String addtime;
    }

    @Override
    public void register(Router r, Core core) {
        this.core = core;
        data = Core.data("shop.json");
        for (JsonElement e : data.getAsJsonArray("packages")) {
            packages.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("groups")) {
            groups.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
        }
        core.cartCount = (auid, productcode) -> {
            int count = 0;
            for (Line line : cartOf(auid)) {
                if (line.productcode.equals(productcode)) {
                    count += count(line);
                }
            }
            return count;
        };
        r.post("/v1/c/p/g/items", this::groupList)
                .post("/v1/c/p/g/p/detail", this::groupDetail)
                .post("/v1/c/p/detail", this::productDetail)
                .post("/v1/c/p/spec/items", this::specs)
                .post("/v1/c/p/g/p/all2", call -> productPage(call, productsOfGroup(call.str("groupcode"))))
                .post("/v1/c/p/g/p/all", call -> productPage(call, storeProducts()))
                .post("/v1/c/p/g/i/s/detail", this::packageDetail)
                .post("/v1/c/p/g/i/o/detail", this::selfDetail)
                .post("/v1/c/p/s/cart/query", this::cartInfo)
                .any("/v1/bazar/cart/query", this::cartInfo)
                .post("/v1/c/p/s/cart/items2", this::cartItems)
                .post("/v1/c/p/s/cart/add2", this::cartAdd)
                .post("/v1/c/p/s/cart/revise", this::cartRevise)
                .post("/v1/c/p/s/cart/remove", this::cartRemove)
                .post("/v1/c/p/s/cart/clear", this::cartClear)
                .post("/v1/c/o/create3", this::createOrder);
    }

    // ---------------------------------------------------------------- catalog

    private static int integer(JsonObject o, String name, int def) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull() || (e.isJsonPrimitive() && e.getAsString().isEmpty())) {
            return def;
        }
        return e.getAsInt();
    }

    /** A level-1 or level-2 group, or a group of shop.json, as ShopGroupEntity. */
    private JsonObject groupEntity(JsonObject g, String auid) {
        JsonObject out = new JsonObject();
        String code = text(g, "code");
        out.addProperty("code", code);
        out.addProperty("name", text(g, "name"));
        out.addProperty("format", integer(g, "format", 0));
        out.addProperty("kind", 0);
        out.addProperty("imgurl", core.url(text(g, "imgurl")));
        out.addProperty("headerimgurl", core.url(g.has("groupbannerimgurl") ? text(g, "groupbannerimgurl") : text(g, "imgurl")));
        out.addProperty("shareurl", core.url("/h5/notice.html"));
        out.addProperty("desc", text(g, "desc"));
        List<JsonObject> products = productsOfGroup(code);
        int inCart = 0;
        for (JsonObject p : products) {
            inCart += auid == null ? 0 : core.cartCount.applyAsInt(auid, text(p, "code"));
        }
        out.addProperty("number", products.size());
        out.addProperty("speccount", inCart);
        return out;
    }

    /**
     * The products of a group: a catalog group's (a level-1 group's level-2 groups one after the
     * other) and the packages of shop.json placed in it; no code: every level-2 group's.
     */
    private List<JsonObject> productsOfGroup(String code) {
        if (code == null || code.isEmpty() || "0".equals(code)) {
            return storeProducts();
        }
        List<JsonObject> list = new ArrayList<>(core.catalog.productsOf(code));
        for (JsonObject pkg : packages.values()) {
            if (text(pkg, "group").equals(code)) {
                list.add(pkg);
            }
        }
        return list;
    }

    /** The level-2 groups' products in group order (the store's quick-buy list). */
    private List<JsonObject> storeProducts() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject two : core.catalog.groupsTwo) {
            list.addAll(core.catalog.productsOf(text(two, "code")));
        }
        return list;
    }

    private JsonObject product(String code) {
        JsonObject p = core.catalog.product(code);
        if (p == null) {
            p = packages.get(code);
        }
        if (p == null) {
            throw new ApiError(404, "商品不存在: " + code);
        }
        return p;
    }

    private static boolean isPackage(JsonObject product) {
        return !product.has("specs");
    }

    /** A product's spec, or for a package the package itself (its only spec). */
    private JsonObject spec(JsonObject product, String speccode) {
        JsonObject spec = isPackage(product) ? (text(product, "speccode").equals(speccode) ? product : null)
                : Catalog.spec(product, speccode);
        if (spec == null) {
            throw new ApiError(404, "规格不存在: " + speccode);
        }
        return spec;
    }

    /** ProductEntity fields of a catalog product or a package. */
    private JsonObject summary(JsonObject product) {
        if (!isPackage(product)) {
            return core.catalog.summary(product);
        }
        JsonObject s = new JsonObject();
        s.addProperty("productcode", text(product, "code"));
        s.addProperty("productname", text(product, "name"));
        s.addProperty("imgurl", core.url(text(product, "imgurl")));
        s.addProperty("desc", text(product, "desc"));
        s.addProperty("price", Catalog.yuan(integer(product, "price", 0)));
        s.addProperty("lowestsaleprice", integer(product, "price", 0));
        s.addProperty("lowestmarketprice", integer(product, "marketprice", 0));
        s.addProperty("discountflag", 0);
        s.addProperty("discountlabel", "");
        s.addProperty("kind", 14);
        s.addProperty("stock", integer(product, "stock", -1));
        s.addProperty("sales", 0);
        s.addProperty("closeDay", "");
        return s;
    }

    /** summary + what the caller has of it in the cart (cartspeccount, speccountdetail). */
    private JsonObject listed(JsonObject product, String auid) {
        JsonObject s = summary(product);
        JsonArray detail = new JsonArray();
        int total = 0;
        for (Line line : cartOf(auid)) {
            if (line.productcode.equals(text(product, "code"))) {
                JsonObject d = new JsonObject();
                d.addProperty("productcode", line.productcode);
                d.addProperty("speccode", line.speccode);
                d.addProperty("speccount", count(line));
                d.addProperty("sequence", line.sequence);
                detail.add(d);
                total += count(line);
            }
        }
        s.addProperty("cartspeccount", total);
        s.add("speccountdetail", detail);
        return s;
    }

    /** A spec as the app's ProductSKU / ProductitemEntity read it. */
    private JsonObject specEntity(JsonObject product, JsonObject spec) {
        JsonObject s = new JsonObject();
        s.addProperty("productcode", text(product, "code"));
        s.addProperty("productname", text(product, "name"));
        s.addProperty("speccode", text(spec, "speccode"));
        s.addProperty("specname", text(spec, "specname"));
        s.addProperty("picurl", core.url(text(product, "imgurl")));
        s.addProperty("price", integer(spec, "price", 0));
        s.addProperty("marketprice", integer(spec, "marketprice", 0));
        s.addProperty("stock", integer(spec, "stock", -1));
        s.addProperty("sales", integer(product, "sales", 0));
        s.addProperty("unitname", text(spec, "unitname"));
        s.addProperty("weight", integer(spec, "weight", 0));
        s.addProperty("type", integer(spec, "type", 1));
        s.addProperty("kind", isPackage(product) ? 14 : integer(product, "kind", 11));
        s.addProperty("number", 0);
        s.addProperty("discountflag", integer(product, "discountflag", 0));
        s.addProperty("discountlabel", text(product, "discountlabel"));
        return s;
    }

    // ---------------------------------------------------------------- shop screens

    /**
     * SHOP_GROUP: the package and self-choose groups, then the store's level-2 groups ({mode "1"}:
     * only the level-2 groups, the quick-buy list of the whole store).
     */
    private Object groupList(Call call) {
        User user = call.user();
        String auid = user == null ? null : user.auid;
        JsonArray list = new JsonArray();
        if (!"1".equals(call.str("mode"))) {
            for (JsonObject g : groups.values()) {
                JsonObject e = groupEntity(g, auid);
                e.addProperty("number", g.has("items") ? g.getAsJsonArray("items").size() : 1);
                list.add(e);
            }
        }
        for (JsonObject two : core.catalog.groupsTwo) {
            list.add(groupEntity(two, auid));
        }
        JsonObject result = new JsonObject();
        result.add("group", list);
        return result;
    }

    /** SHOP_GROUP_DETAIL {groupcode} → ShopGroupDetail: the group and its products. */
    private Object groupDetail(Call call) {
        String code = call.need("groupcode");
        JsonObject g = core.catalog.group(code);
        if (g == null) {
            throw new ApiError(404, "分组不存在: " + code);
        }
        User user = call.user();
        JsonObject result = groupEntity(g, user == null ? null : user.auid);
        JsonArray list = new JsonArray();
        for (JsonObject p : productsOfGroup(code)) {
            list.add(summary(p));
        }
        result.add("product", list);
        return result;
    }

    /** SHOP_PRODUCT_DETAIL {productcode} → ProductDetailEntity. */
    private Object productDetail(Call call) {
        JsonObject product = product(call.need("productcode"));
        User user = call.user();
        JsonObject result = listed(product, user == null ? null : user.auid);
        result.addProperty("shareurl", core.url("/h5/notice.html"));
        result.addProperty("hint", "");
        JsonArray pics = new JsonArray();
        pics.add(core.url(text(product, "imgurl")));
        result.add("headerimgurl", pics);
        result.add("details", pics.deepCopy());
        result.add("services", data.getAsJsonArray("services").deepCopy());
        JsonArray tags = new JsonArray();
        JsonObject group = core.catalog.group(text(product, "group"));
        if (group != null) {
            tags.add(groupEntity(group, null));
        }
        result.add("group", tags);
        JsonArray specs = new JsonArray();
        for (JsonObject spec : specsOf(product)) {
            specs.add(specEntity(product, spec));
        }
        result.add("productitem", specs);
        return result;
    }

    private List<JsonObject> specsOf(JsonObject product) {
        List<JsonObject> list = new ArrayList<>();
        if (isPackage(product)) {
            list.add(product);
        } else {
            for (JsonElement e : product.getAsJsonArray("specs")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** SHOP_PRODUCT_SKU {productcode} → {productitem: [ProductSKU]}. */
    private Object specs(Call call) {
        JsonObject product = product(call.need("productcode"));
        JsonArray list = new JsonArray();
        for (JsonObject spec : specsOf(product)) {
            list.add(specEntity(product, spec));
        }
        JsonObject result = new JsonObject();
        result.add("productitem", list);
        return result;
    }

    /** {start, pagesize} of products → {product: [...]} with the caller's cart counts. */
    private Object productPage(Call call, List<JsonObject> products) {
        int start = (int) Math.max(0, call.num("start", 0));
        int size = (int) call.num("pagesize", 10);
        User user = call.user();
        JsonArray list = new JsonArray();
        for (int i = start; i < products.size() && i < start + size; i++) {
            list.add(listed(products.get(i), user == null ? null : user.auid));
        }
        JsonObject result = new JsonObject();
        result.add("product", list);
        return result;
    }

    private JsonObject packageOf(String code) {
        JsonObject pkg = packages.get(code);
        if (pkg == null) {
            throw new ApiError(404, "套餐不存在: " + code);
        }
        return pkg;
    }

    /** GROUP_PACKET_DETAIL {groupcode} (a package's code) → ShopGroupPacket. */
    private Object packageDetail(Call call) {
        JsonObject pkg = packageOf(call.need("groupcode"));
        JsonObject result = new JsonObject();
        String code = text(pkg, "code");
        result.addProperty("code", code);
        result.addProperty("name", text(pkg, "name"));
        result.addProperty("format", 22);
        result.addProperty("kind", 14);
        result.addProperty("imgurl", core.url(text(pkg, "imgurl")));
        result.addProperty("shareurl", core.url("/h5/notice.html"));
        result.addProperty("desc", text(pkg, "desc"));
        result.addProperty("productcode", code);
        result.addProperty("productname", text(pkg, "name"));
        result.addProperty("speccode", text(pkg, "speccode"));
        result.addProperty("totalamount", integer(pkg, "price", 0));
        JsonArray imgs = new JsonArray();
        imgs.add(core.url(text(pkg, "imgurl")));
        result.add("imgurllist", imgs);
        JsonArray tags = new JsonArray();
        JsonObject group = core.catalog.group(text(pkg, "group"));
        if (group != null) {
            tags.add(groupEntity(group, null));
        }
        result.add("group", tags);
        int total = 0;
        JsonArray packets = new JsonArray();
        for (JsonElement e : pkg.getAsJsonArray("packet")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject packet = new JsonObject();
            packet.addProperty("code", text(p, "code"));
            packet.addProperty("name", text(p, "name"));
            packet.addProperty("limitnumber", integer(p, "limitnumber", 1));
            total += integer(p, "limitnumber", 1);
            packet.add("productitem", itemsOf(p));
            packets.add(packet);
        }
        result.add("packet", packets);
        result.addProperty("totalnumber", total);
        return result;
    }

    /** The {productcode, speccode} items of a packet or self-choose group as ProductitemEntity. */
    private JsonArray itemsOf(JsonObject holder) {
        JsonArray items = new JsonArray();
        for (JsonElement i : holder.getAsJsonArray("items")) {
            JsonObject product = product(text(i.getAsJsonObject(), "productcode"));
            items.add(specEntity(product, spec(product, text(i.getAsJsonObject(), "speccode"))));
        }
        return items;
    }

    /** GROUP_SELF_DETAIL {groupcode} → ShopGroupSelf: the group and its products. */
    private Object selfDetail(Call call) {
        String code = call.need("groupcode");
        JsonObject g = groups.get(code);
        if (g == null || !g.has("items")) {
            throw new ApiError(404, "分组不存在: " + code);
        }
        JsonObject result = groupEntity(g, null);
        result.add("productitem", itemsOf(g));
        return result;
    }

    // ---------------------------------------------------------------- cart

    private List<Line> cartOf(String auid) {
        if (auid == null) {
            return new ArrayList<>();
        }
        List<Line> cart = carts.get(auid);
        if (cart == null) {
            cart = new ArrayList<>();
            carts.put(auid, cart);
        }
        return cart;
    }

    private static String cartcode(User user) {
        return "9" + user.auid;
    }

    /** How a line counts in the cart: by weight 1, else its number. */
    private int count(Line line) {
        if (line.packet == null && integer(spec(product(line.productcode), line.speccode), "type", 1) == 2) {
            return 1;
        }
        return line.number;
    }

    private int cartNumber(User user) {
        int n = 0;
        for (Line line : cartOf(user.auid)) {
            n += count(line);
        }
        return n;
    }

    /** What a line costs (fen): by weight rint(price × grams / 500), else price × number. */
    static int amount(int price, int number, int type) {
        return type == 2 ? (int) Math.rint(price * (number / 500.0)) : price * number;
    }

    private JsonObject store(User user) {
        JsonObject store = core.store(user.storecode);
        return store != null ? store : core.stores.values().iterator().next();
    }

    private String freeHint(JsonObject store) {
        return "满" + Catalog.yuan(store.get("freedelivery").getAsInt()).replace(".00", "") + "元免配送费";
    }

    private JsonObject cartSummary(User user) {
        JsonObject cart = new JsonObject();
        cart.addProperty("cartcode", cartcode(user));
        cart.addProperty("number", cartNumber(user));
        cart.addProperty("hint", freeHint(store(user)));
        return cart;
    }

    /** SHOP_CART_INFO {kind} → {auid, kind, storecode, cart: {number, cartcode, hint}}. */
    private Object cartInfo(Call call) {
        User user = call.requireUser();
        JsonObject result = new JsonObject();
        result.addProperty("auid", user.auid);
        result.addProperty("kind", call.str("kind") == null ? "0" : call.str("kind"));
        result.addProperty("storecode", text(store(user), "code"));
        result.add("cart", cartSummary(user));
        return result;
    }

    /**
     * CART_PRODUCT_ITEM {cartcode} → the caller's cart as one store: {storecode, storename, number,
     * cartcode, deliveryfee, deliveryhint, product: [a product with its spec lines (productitem), or
     * a package line with its packets]}.
     */
    private Object cartItems(Call call) {
        User user = call.requireUser();
        JsonObject store = store(user);
        JsonObject result = new JsonObject();
        result.addProperty("auid", user.auid);
        result.addProperty("storecode", text(store, "code"));
        result.addProperty("storename", text(store, "name"));
        result.addProperty("cartcode", cartcode(user));
        result.addProperty("number", cartNumber(user));
        result.addProperty("deliveryfee", store.get("deliveryfee").getAsInt());
        result.addProperty("deliveryhint", freeHint(store));
        Map<String, JsonObject> byProduct = new LinkedHashMap<>();
        JsonArray list = new JsonArray();
        for (Line line : cartOf(user.auid)) {
            JsonObject product = product(line.productcode);
            JsonObject item = lineItem(line);
            if (line.packet != null) {
                JsonObject entry = item.deepCopy();
                entry.addProperty("price", String.valueOf(item.get("price").getAsInt()));
                entry.add("packet", line.packet.deepCopy());
                JsonArray one = new JsonArray();
                one.add(item);
                entry.add("productitem", one);
                list.add(entry);
                continue;
            }
            JsonObject entry = byProduct.get(line.productcode);
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("productcode", line.productcode);
                entry.addProperty("productname", text(product, "name"));
                entry.addProperty("kind", integer(product, "kind", 11));
                entry.addProperty("imgurl", core.url(text(product, "imgurl")));
                entry.add("productitem", new JsonArray());
                byProduct.put(line.productcode, entry);
                list.add(entry);
            }
            entry.getAsJsonArray("productitem").add(item);
        }
        result.add("product", list);
        return result;
    }

    /** A cart line as the app's cart beans read it (ProductitemEntity / ProductOrderBean fields). */
    private JsonObject lineItem(Line line) {
        JsonObject product = product(line.productcode);
        JsonObject item = specEntity(product, spec(product, line.speccode));
        item.addProperty("number", line.number);
        item.addProperty("sequence", line.sequence);
        item.addProperty("state", 1);
        item.addProperty("addtime", line.addtime);
        item.addProperty("timeprice", 0);
        return item;
    }

    /** The caller's line with this sequence (when above 0), else the spec line of productcode + speccode. */
    private Line findLine(List<Line> cart, JsonObject ref) {
        int sequence = integer(ref, "sequence", 0);
        for (Line line : cart) {
            if (sequence > 0 && line.sequence == sequence) {
                return line;
            }
        }
        for (Line line : cart) {
            if (line.packet == null && line.productcode.equals(text(ref, "productcode"))
                    && line.speccode.equals(text(ref, "speccode"))) {
                return line;
            }
        }
        return null;
    }

    /** The number stays within the spec's stock (below 0: unlimited); 0 stock is sold out. */
    private void checkStock(JsonObject spec, int number) {
        int stock = integer(spec, "stock", -1);
        if (stock == 0) {
            throw new ApiError(1, "商品已售罄");
        }
        if (stock > 0 && number > stock) {
            throw new ApiError(1, "库存不足");
        }
    }

    /**
     * The products of a package choice as {packet code → [{productcode, speccode, number}]}, each
     * packet filled to its limit with its own products; the packets as a cart line keeps them.
     */
    private JsonArray packetChoice(JsonObject pkg, JsonElement sent) {
        if (sent == null || !sent.isJsonArray()) {
            throw new ApiError(1, "请选择套餐内的商品");
        }
        Map<String, JsonObject> chosen = new HashMap<>();
        for (JsonElement e : sent.getAsJsonArray()) {
            chosen.put(text(e.getAsJsonObject(), "code"), e.getAsJsonObject());
        }
        JsonArray packets = new JsonArray();
        for (JsonElement e : pkg.getAsJsonArray("packet")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject c = chosen.get(text(p, "code"));
            JsonArray items = new JsonArray();
            int sum = 0;
            for (JsonElement i : c == null || !c.has("productitem") ? new JsonArray() : c.getAsJsonArray("productitem")) {
                JsonObject item = i.getAsJsonObject();
                int number = integer(item, "number", 0);
                if (number <= 0) {
                    continue;
                }
                boolean inPacket = false;
                for (JsonElement allowed : p.getAsJsonArray("items")) {
                    inPacket |= text(allowed.getAsJsonObject(), "productcode").equals(text(item, "productcode"))
                            && text(allowed.getAsJsonObject(), "speccode").equals(text(item, "speccode"));
                }
                if (!inPacket) {
                    throw new ApiError(1, text(p, "name") + "中没有该商品");
                }
                JsonObject product = product(text(item, "productcode"));
                JsonObject spec = spec(product, text(item, "speccode"));
                checkStock(spec, number);
                JsonObject kept = new JsonObject();
                kept.addProperty("productcode", text(item, "productcode"));
                kept.addProperty("productname", text(product, "name"));
                kept.addProperty("speccode", text(item, "speccode"));
                kept.addProperty("specname", text(spec, "specname"));
                kept.addProperty("number", number);
                items.add(kept);
                sum += number;
            }
            if (sum != integer(p, "limitnumber", 1)) {
                throw new ApiError(1, text(p, "name") + "请选" + integer(p, "limitnumber", 1) + "件");
            }
            JsonObject packet = new JsonObject();
            packet.addProperty("code", text(p, "code"));
            packet.addProperty("name", text(p, "name"));
            packet.add("productitem", items);
            packets.add(packet);
        }
        return packets;
    }

    /**
     * CART_PRODUCT_ADD {cartcode, product: [{productcode, kind, productitem: {speccode, number}}
     * | a package {productcode, speccode, number, packet: [...]}]}: adds the numbers to the caller's
     * lines (grams for goods by weight); a package choice already in the cart adds to that line.
     */
    private Object cartAdd(Call call) {
        User user = call.requireUser();
        JsonArray products = products(call);
        if (products.size() == 0) {
            throw new ApiError(400, "请选择商品");
        }
        List<Line> cart = cartOf(user.auid);
        List<Line> work = new ArrayList<>();
        for (Line line : cart) {
            work.add(copy(line));
        }
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            String code = text(p, "productcode").isEmpty() ? text(p, "code") : text(p, "productcode");
            JsonObject product = product(code);
            if (isPackage(product)) {
                JsonArray packet = packetChoice(product, p.get("packet"));
                int number = Math.max(1, integer(p, "number", 1));
                Line line = null;
                for (Line l : work) {
                    if (l.packet != null && l.productcode.equals(code) && l.packet.equals(packet)) {
                        line = l;
                    }
                }
                if (line == null) {
                    line = newLine(code, text(product, "speccode"));
                    line.packet = packet;
                    work.add(line);
                }
                checkStock(product, line.number + number);
                line.number += number;
                continue;
            }
            for (JsonElement i : specLines(p)) {
                JsonObject item = i.getAsJsonObject();
                JsonObject spec = spec(product, text(item, "speccode"));
                int number = integer(item, "number", 0);
                if (number <= 0) {
                    throw new ApiError(1, "请选择数量");
                }
                JsonObject ref = new JsonObject();
                ref.addProperty("productcode", code);
                ref.addProperty("speccode", text(spec, "speccode"));
                Line line = findLine(work, ref);
                if (line == null) {
                    line = newLine(code, text(spec, "speccode"));
                    work.add(line);
                }
                checkStock(spec, line.number + number);
                line.number += number;
            }
        }
        cart.clear();
        cart.addAll(work);
        JsonObject result = new JsonObject();
        result.add("cart", cartSummary(user));
        return result;
    }

    /** A new empty line (number 0) of the spec. */
    private Line newLine(String productcode, String speccode) {
        Line line = new Line();
        line.sequence = nextSequence++;
        line.productcode = productcode;
        line.speccode = speccode;
        line.addtime = OrderApi.now();
        return line;
    }

    /** The "product" list of the request's content (empty when absent). */
    private static JsonArray products(Call call) {
        return call.content().has("product") ? call.content().getAsJsonArray("product") : new JsonArray();
    }

    /** A product's {speccode, number} lines, sent as one object or as a list under "productitem". */
    private static JsonArray specLines(JsonObject product) {
        JsonElement sent = product.get("productitem");
        JsonArray lines = new JsonArray();
        if (sent != null && sent.isJsonArray()) {
            lines = sent.getAsJsonArray();
        } else if (sent != null && sent.isJsonObject()) {
            lines.add(sent);
        }
        return lines;
    }

    private static Line copy(Line line) {
        Line c = new Line();
        c.sequence = line.sequence;
        c.productcode = line.productcode;
        c.speccode = line.speccode;
        c.number = line.number;
        c.packet = line.packet;
        c.addtime = line.addtime;
        return c;
    }

    private JsonArray refs(Call call) {
        JsonElement items = call.content().get("productitem");
        return items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray();
    }

    /**
     * CART_PRODUCT_REVISE {cartcode, productitem: [{productcode, speccode, sequence, number}]}:
     * the lines get the new numbers (0 or less removes) → {cart, productspeccount, groupspeccount}.
     */
    private Object cartRevise(Call call) {
        User user = call.requireUser();
        List<Line> cart = cartOf(user.auid);
        JsonArray refs = refs(call);
        for (JsonElement e : refs) {
            Line line = findLine(cart, e.getAsJsonObject());
            if (line == null) {
                throw new ApiError(404, "购物车中没有该商品");
            }
            int number = integer(e.getAsJsonObject(), "number", 0);
            if (number > line.number) {
                checkStock(spec(product(line.productcode), line.speccode), number);
            }
        }
        JsonArray productCounts = new JsonArray();
        JsonArray groupCounts = new JsonArray();
        for (JsonElement e : refs) {
            Line line = findLine(cart, e.getAsJsonObject());
            int number = integer(e.getAsJsonObject(), "number", 0);
            if (number <= 0) {
                cart.remove(line);
            } else {
                line.number = number;
            }
            JsonObject pc = new JsonObject();
            pc.addProperty("productcode", Long.parseLong(line.productcode));
            pc.addProperty("speccount", core.cartCount.applyAsInt(user.auid, line.productcode));
            productCounts.add(pc);
            String group = text(product(line.productcode), "group");
            if (!group.isEmpty()) {
                JsonObject gc = new JsonObject();
                gc.addProperty("groupcode", Long.parseLong(group));
                gc.addProperty("speccount", integer(groupEntity(core.catalog.group(group), user.auid), "speccount", 0));
                groupCounts.add(gc);
            }
        }
        JsonObject result = new JsonObject();
        result.add("cart", cartSummary(user));
        result.add("productspeccount", productCounts);
        result.add("groupspeccount", groupCounts);
        return result;
    }

    /** CART_PRODUCT_REMOVE {cartcode, productitem: [{productcode, speccode, sequence}]} → {cart}. */
    private Object cartRemove(Call call) {
        User user = call.requireUser();
        List<Line> cart = cartOf(user.auid);
        for (JsonElement e : refs(call)) {
            Line line = findLine(cart, e.getAsJsonObject());
            if (line != null) {
                cart.remove(line);
            }
        }
        JsonObject result = new JsonObject();
        result.add("cart", cartSummary(user));
        return result;
    }

    /** CART_PRODUCT_CLEAR {cartcode} → {cart}. */
    private Object cartClear(Call call) {
        User user = call.requireUser();
        cartOf(user.auid).clear();
        JsonObject result = new JsonObject();
        result.add("cart", cartSummary(user));
        return result;
    }

    // ---------------------------------------------------------------- orders

    /**
     * CREATE_PRODUCT_ORDER {product: [{productcode, kind, productitem: [{speccode, number}]} | a
     * package {productcode, speccode, number, packet}]} → the new unpaid order's
     * CreateOrderResult. The order goes into core.orders; what it holds leaves the caller's cart.
     */
    private Object createOrder(Call call) {
        User user = call.requireUser();
        JsonArray products = products(call);
        JsonArray items = new JsonArray();
        JsonArray packets = new JsonArray();
        List<JsonObject> ordered = new ArrayList<>();
        int totalnumber = 0;
        int totalweight = 0;
        int commodity = 0;
        int kind = 0;
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            String code = text(p, "productcode").isEmpty() ? text(p, "code") : text(p, "productcode");
            JsonObject product = product(code);
            List<JsonObject> lines = new ArrayList<>();
            if (isPackage(product)) {
                JsonObject line = new JsonObject();
                line.addProperty("speccode", text(product, "speccode"));
                line.addProperty("number", Math.max(1, integer(p, "number", 1)));
                line.add("packet", packetChoice(product, p.get("packet")));
                lines.add(line);
            } else {
                for (JsonElement i : specLines(p)) {
                    lines.add(i.getAsJsonObject());
                }
            }
            for (JsonObject line : lines) {
                JsonObject spec = spec(product, text(line, "speccode"));
                int number = integer(line, "number", 0);
                if (number <= 0) {
                    throw new ApiError(1, "请选择数量");
                }
                checkStock(spec, number);
                JsonObject item = specEntity(product, spec);
                item.addProperty("number", number);
                items.add(item);
                if (line.has("packet")) {
                    for (JsonElement packet : line.getAsJsonArray("packet")) {
                        packets.add(packet);
                    }
                }
                int type = integer(spec, "type", 1);
                int price = integer(spec, "price", 0);
                commodity += amount(price, number, type);
                totalnumber += type == 2 ? 1 : number;
                totalweight += type == 2 ? number : integer(spec, "weight", 0) * number;
                int k = item.get("kind").getAsInt();
                kind = kind == 0 || kind == k ? k : 11;
                JsonObject done = new JsonObject();
                done.addProperty("productcode", code);
                done.addProperty("speccode", text(spec, "speccode"));
                done.addProperty("number", number);
                if (line.has("packet")) {
                    done.add("packet", line.get("packet"));
                }
                ordered.add(done);
            }
        }
        if (items.size() == 0) {
            throw new ApiError(1, "请选择要购买的商品");
        }
        String now = OrderApi.now();
        String ordercode = "6" + now + String.format("%03d", nextOrder++ % 1000);
        JsonObject order = new JsonObject();
        order.addProperty("ordercode", ordercode);
        order.addProperty("auid", user.auid);
        order.addProperty("storecode", text(store(user), "code"));
        order.addProperty("createtime", now);
        order.addProperty("ordertype", 1);
        order.addProperty("mark", 0);
        order.addProperty("productkind", kind);
        order.addProperty("statecode", 21);
        order.add("productitem", items);
        if (packets.size() > 0) {
            order.add("packet", packets);
        }
        order.addProperty("totalnumber", totalnumber);
        order.addProperty("totalweight", totalweight);
        order.addProperty("totalcommodity", commodity);
        JsonObject address = core.defaultAddress.apply(user.auid);
        order.addProperty("usernickname", address == null ? user.nickname : text(address, "name"));
        order.addProperty("phone", address == null ? user.phone : text(address, "phone"));
        order.addProperty("commgroupname", text(address, "community"));
        order.addProperty("address", text(address, "detail"));
        order.addProperty("addresscode", text(address, "code"));
        order.addProperty("remark", "");
        order.addProperty("deliverymode", 1);
        order.addProperty("deliveryshow", "配送时间");
        for (String key : new String[]{"deliverytimedesc", "deliveryday", "deliverytimes", "deliverytimee"}) {
            order.addProperty(key, "");
        }
        JsonArray flow = new JsonArray();
        JsonObject created = new JsonObject();
        created.addProperty("time", now);
        created.addProperty("desc", "下单");
        created.addProperty("flag", 21);
        flow.add(created);
        order.add("flow", flow);
        OrderApi.price(core, order);
        core.orders.put(ordercode, order);
        core.orderChanged.accept(order);
        takeFromCart(user, ordered);
        return OrderApi.createResult(core, order);
    }

    /** Ordered numbers leave the caller's matching cart lines (same spec, or same package choice); emptied lines go. */
    private void takeFromCart(User user, List<JsonObject> ordered) {
        List<Line> cart = cartOf(user.auid);
        for (JsonObject done : ordered) {
            JsonElement packet = done.get("packet");
            for (Line line : cart) {
                if (line.productcode.equals(text(done, "productcode")) && line.speccode.equals(text(done, "speccode"))
                        && (packet == null ? line.packet == null : packet.equals(line.packet))) {
                    line.number -= integer(done, "number", 0);
                    if (line.number <= 0) {
                        cart.remove(line);
                    }
                    break;
                }
            }
        }
    }
}
