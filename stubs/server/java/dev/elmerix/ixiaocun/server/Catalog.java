package dev.elmerix.ixiaocun.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Groups and products of start.json. Codes are digit strings (the app parses group and product
 * codes as long in places); prices are fen. Spec fields are named as the app's ProductSKU reads
 * them. Objects are the live data: a change (e.g. stock) is seen by every module until reset.
 */
public final class Catalog {
    /** Level-1 groups {code, name, format, imgurl, desc, type, groupbannerimgurl}, in data order. */
    public final List<JsonObject> groupsOne = new ArrayList<>();
    /** Level-2 groups {code, parentcode, name, format, imgurl, desc, type}, level-1 by level-1. */
    public final List<JsonObject> groupsTwo = new ArrayList<>();
    /**
     * Products {code, name, group (level-2 code), kind, imgurl, desc, sales, discountflag?,
     * discountlabel?, closeDay?, specs: [{speccode, specname, price, marketprice, stock (-1 =
     * unlimited), weight, unitname, type (2 = sold by weight, price per 500 g)}]}.
     */
    public final List<JsonObject> products = new ArrayList<>();

    private final Core core;
    private final Map<String, JsonObject> groups = new HashMap<>();
    private final Map<String, JsonObject> productByCode = new HashMap<>();

    Catalog(Core core, JsonObject start) {
        this.core = core;
        for (JsonElement e : start.getAsJsonArray("groups")) {
            JsonObject one = e.getAsJsonObject();
            groupsOne.add(one);
            groups.put(one.get("code").getAsString(), one);
            for (JsonElement c : one.getAsJsonArray("children")) {
                JsonObject two = c.getAsJsonObject();
                two.addProperty("parentcode", one.get("code").getAsString());
                groupsTwo.add(two);
                groups.put(two.get("code").getAsString(), two);
            }
        }
        for (JsonElement e : start.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.add(p);
            productByCode.put(p.get("code").getAsString(), p);
        }
    }

    /** A level-1 or level-2 group, null if none. */
    public JsonObject group(String code) {
        return code == null ? null : groups.get(code);
    }

    /** The level-2 groups of a level-1 group. */
    public List<JsonObject> childrenOf(String parentcode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : groupsTwo) {
            if (g.get("parentcode").getAsString().equals(parentcode)) {
                list.add(g);
            }
        }
        return list;
    }

    public JsonObject product(String code) {
        return code == null ? null : productByCode.get(code);
    }

    public static JsonObject spec(JsonObject product, String speccode) {
        for (JsonElement e : product.getAsJsonArray("specs")) {
            if (e.getAsJsonObject().get("speccode").getAsString().equals(speccode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Products of a level-2 group; for a level-1 group those of its level-2 groups one group after
     * the other (the order of getTwoGroup, which the quick-buy paging relies on).
     */
    public List<JsonObject> productsOf(String groupcode) {
        List<String> codes = new ArrayList<>();
        codes.add(groupcode);
        for (JsonObject two : childrenOf(groupcode)) {
            codes.add(two.get("code").getAsString());
        }
        List<JsonObject> list = new ArrayList<>();
        for (String code : codes) {
            for (JsonObject p : products) {
                if (p.get("group").getAsString().equals(code)) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    public static int lowestPrice(JsonObject product) {
        return lowest(product, "price");
    }

    public static int lowestMarketPrice(JsonObject product) {
        return lowest(product, "marketprice");
    }

    private static int lowest(JsonObject product, String field) {
        int min = 0;
        boolean first = true;
        for (JsonElement e : product.getAsJsonArray("specs")) {
            JsonElement v = e.getAsJsonObject().get(field);
            int value = v == null ? 0 : v.getAsInt();
            if (first || value < min) {
                min = value;
                first = false;
            }
        }
        return min;
    }

    /** Stock over all specs: -1 when any spec is unlimited. */
    public static int stock(JsonObject product) {
        int sum = 0;
        for (JsonElement e : product.getAsJsonArray("specs")) {
            int stock = e.getAsJsonObject().get("stock").getAsInt();
            if (stock < 0) {
                return -1;
            }
            sum += stock;
        }
        return sum;
    }

    /** Fen as a yuan display string without "¥": 990 → "9.90". */
    public static String yuan(long fen) {
        return String.format(Locale.ROOT, "%.2f", fen / 100.0);
    }

    /**
     * A product as the app's product lists read it (ProductEntity fields): productcode,
     * productname, imgurl, desc, price (yuan text of the lowest price), lowestsaleprice,
     * lowestmarketprice (fen), discountflag, discountlabel, kind, stock, sales, closeDay.
     */
    public JsonObject summary(JsonObject product) {
        JsonObject s = new JsonObject();
        s.addProperty("productcode", product.get("code").getAsString());
        s.addProperty("productname", product.get("name").getAsString());
        s.addProperty("imgurl", core.url(product.get("imgurl").getAsString()));
        s.addProperty("desc", text(product, "desc"));
        s.addProperty("price", yuan(lowestPrice(product)));
        s.addProperty("lowestsaleprice", lowestPrice(product));
        s.addProperty("lowestmarketprice", lowestMarketPrice(product));
        s.addProperty("discountflag", product.has("discountflag") ? product.get("discountflag").getAsInt() : 0);
        s.addProperty("discountlabel", text(product, "discountlabel"));
        s.addProperty("kind", product.get("kind").getAsInt());
        s.addProperty("stock", stock(product));
        s.addProperty("sales", product.has("sales") ? product.get("sales").getAsInt() : 0);
        s.addProperty("closeDay", text(product, "closeDay"));
        return s;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }
}
