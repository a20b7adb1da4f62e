/*
 * Builds goods orders directly in the test server's Core so that order screens can be tested
 * without going through the cart. put assembles the order JSON, taking each line from the catalog
 * through item. It then prices the order with OrderApi.price, stores it in core.orders under a
 * generated code and returns that same object. confirm wraps an order in the Intent the detail
 * screen opens with. stubPaid sets the app-side payment outcome, and notifyPaid marks the stored
 * order as paid on the server side, so both confirm and notifyPaid take the object put returned.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.server.Catalog;
import dev.elmerix.ixiaocun.server.Core;
import dev.elmerix.ixiaocun.server.OrderApi;
import dev.elmerix.ixiaocun.server.User;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Orders of the stand-in server set up for the order tests (test-only; the shop creates them in the app). */
final class Orders {
    private Orders() {
    }

    /** A goods order of user in the shape OrderApi documents: 2 × apples 500g and 1 × bananas 1kg. */
    static JsonObject put(User user, int statecode, String createtime) {
        Core core = TestServer.get().core();
        JsonObject order = new JsonObject();
        // The code is "88", then createtime without its first four characters, then the number of
        // orders already stored. With three orders stored the code ends in "3", so two orders with
        // the same createtime still get different codes. A createtime shorter than four characters
        // makes substring throw.
        String code = "88" + createtime.substring(4) + core.orders.size();
        order.addProperty("ordercode", code);
        order.addProperty("auid", user.auid);
        order.addProperty("storecode", user.storecode);
        order.addProperty("createtime", createtime);
        order.addProperty("ordertype", 1);
        order.addProperty("mark", 0);
        order.addProperty("productkind", 11);
        order.addProperty("statecode", statecode);
        JsonArray items = new JsonArray();
        // item appends each line and returns its price times number, so totalcommodity is the sum
        // over both lines. The fixed totalnumber of 3 matches the counts 2 and 1 passed here.
        int commodity = item(items, "10001", "1000101", 2) + item(items, "10002", "1000201", 1);
        order.add("productitem", items);
        order.addProperty("totalnumber", 3);
        // This is a fixed value, not a sum of the specs' weight fields.
        order.addProperty("totalweight", 2000);
        order.addProperty("totalcommodity", commodity);
        order.addProperty("usernickname", user.nickname);
        order.addProperty("phone", user.phone);
        order.addProperty("commgroupname", "文鼎苑");
        order.addProperty("address", "");
        order.addProperty("addresscode", "");
        order.addProperty("remark", "");
        order.addProperty("deliverymode", 1);
        order.addProperty("deliveryshow", "配送时间");
        order.addProperty("deliverytimedesc", "");
        // The flow starts with one entry that carries the order's createtime.
        JsonArray flow = new JsonArray();
        JsonObject created = new JsonObject();
        created.addProperty("time", createtime);
        created.addProperty("desc", "下单");
        created.addProperty("flag", 21);
        flow.add(created);
        order.add("flow", flow);
        // Pricing runs on the complete order, before it is stored under its code.
        OrderApi.price(core, order);
        core.orders.put(code, order);
        return order;
    }

    /**
     * Copies a catalog product and one of its specs into a new line appended to items. It returns
     * price times number in the spec's price units; for example, a price of 990 with number 2
     * gives 1980. Both the product and the spec must be present in the catalog, or the get calls
     * fail.
     */
    private static int item(JsonArray items, String productcode, String speccode, int number) {
        JsonObject product = TestServer.get().core().catalog.product(productcode);
        JsonObject spec = Catalog.spec(product, speccode);
        JsonObject item = new JsonObject();
        item.addProperty("productcode", productcode);
        item.addProperty("productname", product.get("name").getAsString());
        item.addProperty("speccode", speccode);
        item.addProperty("specname", spec.get("specname").getAsString());
        // The line's picture is the product's imgurl turned into a full URL by core.url.
        item.addProperty("picurl", TestServer.get().core().url(product.get("imgurl").getAsString()));
        item.addProperty("price", spec.get("price").getAsInt());
        item.addProperty("number", number);
        item.addProperty("unitname", spec.get("unitname").getAsString());
        item.addProperty("kind", product.get("kind").getAsInt());
        item.addProperty("type", spec.get("type").getAsInt());
        item.addProperty("weight", spec.get("weight").getAsInt());
        items.add(item);
        return spec.get("price").getAsInt() * number;
    }

    /** The screen the cart opens after creating the order (its CREATE_PRODUCT_ORDER result as "result"). */
    static Intent confirm(JsonObject order) {
        // The extra holds the JSON text of OrderApi.createResult, and the tests read pay.ordercode
        // back out of it.
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("result", OrderApi.createResult(TestServer.get().core(), order).toString());
    }

    /** Test-only: the Ping++ stand-in answers paid (true) or, as it does by itself, unpaid (false). */
    static void stubPaid(boolean paid) throws Exception {
        // Sets the payment activity's static payResult field by reflection. The first argument to
        // set is null because the field is static, and the value holds for every later payment
        // until it is set again.
        Field result = com.pingplusplus.android.PaymentActivity.class.getDeclaredField("payResult");
        result.setAccessible(true);
        result.set(null, paid ? "success" : "fail");
    }

    /** Test-only: the order is paid in the server's state, as the pay provider's notice would mark it. */
    static void notifyPaid(JsonObject order) {
        // put returns the same object it stored in core.orders, so these writes change the
        // server's copy directly and no app request is involved.
        order.addProperty("statecode", 22);
        order.addProperty("payresultcode", "success");
        order.addProperty("payresultdesc", "已支付");
    }
}
