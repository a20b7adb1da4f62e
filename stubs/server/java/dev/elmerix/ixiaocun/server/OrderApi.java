package dev.elmerix.ixiaocun.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Orders and pay (moudle/order, moudle/pay): delivery times, address and remark of an unpaid order,
 * order lists by tab and their counters, detail, state changes, pay channels, charges and pay
 * results. Data: order.json (page size, pay channels, delivery slots, member discounts, state
 * texts).
 *
 * ORDER SHAPE. core.orders maps order code → the order as JSON in the shape of ORDER_DETAIL's
 * result (moudle/order/domain: WholeOrder / BaseOrder, items = ProductitemEntity). Whoever creates
 * an order (ShopApi's CREATE_PRODUCT_ORDER, TribleApi) puts in at least:
 *   ordercode (digits), auid, storecode, createtime (yyyyMMddHHmmss),
 *   ordertype (int: 1 goods, 3 service booking), mark (int, 0), productkind (int, shop/emnu/PRODUCTKIND),
 *   statecode (int, order/emnu/ORDERSTATUS: 21 = unpaid for a new order, 11 for a booking),
 *   productitem [{productcode, productname, speccode, specname, picurl, price (fen), number,
 *     unitname, kind, type (2 = by weight: number in g, price per 500 g), weight, discountflag,
 *     discountlabel}],
 *   totalnumber, totalweight, totalcommodity (fen, sum of the items),
 *   usernickname, phone, commgroupname (community), address, addresscode ("" or the address
 *   book's code), remark, deliverymode (int: 1 same city, 3 courier: no time to choose),
 *   deliveryshow, deliverytimedesc, deliveryday, deliverytimes, deliverytimee (strings, "" until
 *   chosen), flow [{time (yyyyMMddHHmmss), desc, flag}].
 * Then call OrderApi.price(core, order): it sets member {level, discount}, totalamount,
 * discountedamount (after the member discount), deliveryfee, deliveryhint and payamount (what is
 * paid = discountedamount + deliveryfee). statedesc / statehint follow statecode in every answer.
 * OrderApi.createResult(core, order) is the CreateOrderResult (CREATE_PRODUCT_ORDER's result, as
 * ORDER_DETAIL_UNPAY answers it). An order is paid (and PAY_STATUS / GET_PAY_STATUS answer
 * "success") once payresultcode is "success" (statecode 22), which only a pay provider's notice
 * sets: this stand-in has none, so orders stay unpaid. Payable: statecode 21. Activity orders
 * (TribleApi's, marked "activity") are paid here but listed only by the activity screens.
 */
public class OrderApi implements Module {
    /** Tab (ORDERSTATE.value) → the state codes it lists; 0 (all) lists every state. */
    static final int[][] TABS = {{}, {11, 12, 13}, {21}, {22, 23}, {24}, {25, 26}};

    private Core core;
    private JsonObject data;
    private int pageSize;

    @Override
    public void register(Router r, Core core) {
        this.core = core;
        data = Core.data("order.json");
        pageSize = data.get("pagesize").getAsInt();
        r.post("/v1/c/o/deliverytime/items2", this::deliveryTimes);
        r.post("/v1/c/o/deliverytime/revise", this::reviseTime);
        r.post("/v1/c/o/deliveryaddress/revise", this::reviseAddress);
        r.post("/v1/c/o/revise", this::reviseRemark);
        r.post("/v1/c/o/show/list", call -> list(call, (int) call.num("statecode", -1)));
        r.post("/v1/c/o/show/list2", call -> list(call, 0));
        r.post("/v1/c/o/show/listunpay", call -> list(call, 2));
        r.any("/v1/orders/consumer/recentordernum", this::counters);
        r.post("/v1/c/o/detail2", call -> view(own(call, call.need("ordercode"))));
        r.post("/v1/c/o/unpaydetail", this::unpaidDetail);
        r.post("/v1/c/o/operate", this::operate);
        r.post("/v1/c/pay/pingxx/channel", call -> {
            JsonObject result = new JsonObject();
            result.add("channel", data.getAsJsonArray("channels").deepCopy());
            return result;
        });
        r.post("/v1/c/pay/pingxx/request", call -> charge(call, call.need("ordercode"), call.need("channel")));
        r.post("/v1/c/pay/pingxx/result", call -> payResult(own(call, call.need("ordercode"))));
        r.post("/v1/pay/request/:{orderno}", call -> charge(call, call.path("orderno"), call.need("channel")));
        r.post("/v1/pay/query/:{orderno}", call -> payResult(own(call, call.path("orderno"))));
    }

    // ---------------------------------------------------------------- shared with order creators

    /** Sets member, totalamount, discountedamount, deliveryfee, deliveryhint and payamount. */
    public static void price(Core core, JsonObject order) {
        JsonObject discounts = Core.data("order.json").getAsJsonObject("discounts");
        User user = core.user(order.get("auid").getAsString());
        int level = user == null ? 0 : user.memberlevel;
        JsonObject member = new JsonObject();
        member.addProperty("level", level);
        String discount = discounts.has(String.valueOf(level)) ? discounts.get(String.valueOf(level)).getAsString() : "10";
        member.addProperty("discount", discount);
        order.add("member", member);
        int commodity = order.get("totalcommodity").getAsInt();
        int discounted = (int) Math.round(commodity * Double.parseDouble(discount) / 10);
        JsonObject store = core.store(text(order, "storecode"));
        int fee = store == null ? 0 : store.get("deliveryfee").getAsInt();
        int free = store == null ? 0 : store.get("freedelivery").getAsInt();
        if (discounted >= free) {
            fee = 0;
        }
        order.addProperty("totalamount", commodity);
        order.addProperty("discountedamount", discounted);
        order.addProperty("deliveryfee", fee);
        order.addProperty("deliveryhint", "满" + Catalog.yuan(free) + "元免配送费");
        order.addProperty("payamount", discounted + fee);
    }

    /** The CreateOrderResult of an order (moudle/order/domain/CreateOrderResult). */
    public static JsonObject createResult(Core core, JsonObject order) {
        JsonObject result = new JsonObject();
        result.addProperty("auid", text(order, "auid"));
        result.add("member", order.get("member"));
        result.addProperty("nickname", text(order, "usernickname"));
        result.addProperty("phone", text(order, "phone"));
        result.addProperty("commgroupname", text(order, "commgroupname"));
        result.addProperty("address", text(order, "address"));
        result.addProperty("addresscode", text(order, "addresscode"));
        result.addProperty("addresscount", text(order, "addresscode").isEmpty() ? 0 : 1);
        JsonObject store = core.store(text(order, "storecode"));
        result.addProperty("storecode", text(order, "storecode"));
        result.addProperty("storename", store == null ? "" : store.get("name").getAsString());
        result.add("sumorder", order.deepCopy());
        JsonObject pay = new JsonObject();
        pay.addProperty("ordercode", text(order, "ordercode"));
        pay.addProperty("payamount", order.get("payamount").getAsInt());
        pay.addProperty("totalnumber", order.get("totalnumber").getAsInt());
        result.add("pay", pay);
        JsonObject delivery = new JsonObject();
        delivery.addProperty("type", 1);
        delivery.addProperty("fee", order.get("deliveryfee").getAsInt());
        delivery.addProperty("desc", text(order, "deliveryhint"));
        delivery.addProperty("deliverymode", order.get("deliverymode").getAsInt());
        delivery.addProperty("deliveryflag", 1);
        result.add("delivery", delivery);
        result.addProperty("addresssamecity", true);
        return result;
    }

    /** The field as text, "" when o or the field is absent (shared with ShopApi and TribleApi). */
    static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The time now as orders keep it (createtime, flow): yyyyMMddHHmmss. */
    public static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    // ---------------------------------------------------------------- orders of the caller

    private JsonObject own(Call call, String ordercode) {
        User user = call.requireUser();
        JsonObject order = core.orders.get(ordercode);
        if (order == null || !user.auid.equals(text(order, "auid"))) {
            throw new ApiError(404, "订单不存在");
        }
        return order;
    }

    private static int state(JsonObject order) {
        return order.get("statecode").getAsInt();
    }

    /** An unpaid order of the caller, for the edits before paying. */
    private JsonObject unpaid(Call call, String ordercode) {
        JsonObject order = own(call, ordercode);
        if (state(order) != 21) {
            throw new ApiError(409, "订单" + stateText(order, "desc") + "，不能修改");
        }
        return order;
    }

    private String stateText(JsonObject order, String which) {
        JsonObject s = data.getAsJsonObject("states").getAsJsonObject(String.valueOf(state(order)));
        return s == null ? "" : s.get(which).getAsString();
    }

    /** The order as the detail screens read it (WholeOrder). */
    private JsonObject view(JsonObject order) {
        JsonObject o = order.deepCopy();
        o.addProperty("statedesc", stateText(order, "desc"));
        o.addProperty("statehint", stateText(order, "hint"));
        if (!o.has("flow")) {
            o.add("flow", new JsonArray());
        }
        if (!o.has("payresultdesc")) {
            o.addProperty("paychannelname", "");
            o.addProperty("payresultdesc", state(order) >= 22 && state(order) <= 26 ? "已支付" : "未支付");
        }
        return o;
    }

    private void setState(JsonObject order, int statecode) {
        order.addProperty("statecode", statecode);
        JsonObject step = new JsonObject();
        step.addProperty("time", now());
        step.addProperty("desc", stateText(order, "desc"));
        step.addProperty("flag", statecode);
        if (!order.has("flow")) {
            order.add("flow", new JsonArray());
        }
        order.getAsJsonArray("flow").add(step);
        core.orderChanged.accept(order);
    }

    // ---------------------------------------------------------------- delivery time, address, remark

    /** The slots still open: today's from an hour on, then the next days'. */
    private List<JsonObject> slots() {
        List<JsonObject> list = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        int nowHm = day.get(Calendar.HOUR_OF_DAY) * 100 + day.get(Calendar.MINUTE) + 100;
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        for (int d = 0; d < data.get("deliverydays").getAsInt(); d++) {
            for (JsonElement e : data.getAsJsonArray("slots")) {
                int start = e.getAsJsonObject().get("start").getAsInt();
                int end = e.getAsJsonObject().get("end").getAsInt();
                if (d == 0 && start < nowHm) {
                    continue;
                }
                JsonObject slot = new JsonObject();
                slot.addProperty("deliveryday", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(day.getTime())));
                slot.addProperty("deliverytimes", start);
                slot.addProperty("deliverytimee", end);
                // ChooseTimeDialog shows the last 11 characters ("09:00-11:00") apart from the day.
                slot.addProperty("deliverytimedesc", (d == 0 ? "今天" : d == 1 ? "明天" : week[day.get(Calendar.DAY_OF_WEEK) - 1])
                        + new SimpleDateFormat(" MM月dd日 ").format(day.getTime())
                        + String.format("%02d:%02d-%02d:%02d", start / 100, start % 100, end / 100, end % 100));
                list.add(slot);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /** {ordercode} → {delivery: [OrderDeliveryTime]} (the wrapper ChooseTimeDialog takes). */
    private Object deliveryTimes(Call call) {
        JsonObject order = unpaid(call, call.need("ordercode"));
        if (order.get("deliverymode").getAsInt() == 3) {
            throw new ApiError(409, "快递配送的订单无需选择时间");
        }
        JsonArray list = new JsonArray();
        slots().forEach(list::add);
        JsonObject result = new JsonObject();
        result.add("delivery", list);
        return result;
    }

    /** EditOrderBean {ordercode, deliveryday, deliverytimes, deliverytimee}: one of the open slots. */
    private Object reviseTime(Call call) {
        JsonObject order = unpaid(call, call.need("ordercode"));
        String day = call.need("deliveryday");
        String start = call.need("deliverytimes");
        String end = call.need("deliverytimee");
        for (JsonObject slot : slots()) {
            if (slot.get("deliveryday").getAsString().equals(day) && slot.get("deliverytimes").getAsString().equals(start)
                    && slot.get("deliverytimee").getAsString().equals(end)) {
                order.addProperty("deliveryday", day);
                order.addProperty("deliverytimes", start);
                order.addProperty("deliverytimee", end);
                order.addProperty("deliveryshow", "配送时间");
                order.addProperty("deliverytimedesc", slot.get("deliverytimedesc").getAsString());
                JsonObject result = new JsonObject();
                result.addProperty("deliverytimedesc", slot.get("deliverytimedesc").getAsString());
                return result;
            }
        }
        throw new ApiError(409, "该配送时间已不可选，请重新选择");
    }

    /**
     * {ordercode, building, unit, room} (a home of the order's community) or {ordercode, address}
     * (free text) → DeliveryFree {delivery: [{ordercode, deliveryfee, deliveryhint}], deliverymode,
     * totalamount, discountedtotalamount}.
     */
    private Object reviseAddress(Call call) {
        JsonObject order = unpaid(call, call.need("ordercode"));
        String building = call.str("building");
        String address;
        if (building != null) {
            String room = call.str("room");
            if (building.trim().isEmpty() || room == null || room.trim().isEmpty()) {
                throw new ApiError(400, "请填写楼号和门牌号");
            }
            String unit = call.str("unit");
            address = building.trim() + "幢" + (unit == null || unit.trim().isEmpty() ? "" : unit.trim() + "单元") + room.trim() + "室";
        } else {
            address = call.need("address").trim();
        }
        order.addProperty("address", address);
        order.addProperty("addresscode", "");
        price(core, order);
        JsonObject fee = new JsonObject();
        fee.addProperty("ordercode", text(order, "ordercode"));
        fee.addProperty("deliveryfee", order.get("deliveryfee").getAsInt());
        fee.addProperty("deliveryhint", text(order, "deliveryhint"));
        JsonArray delivery = new JsonArray();
        delivery.add(fee);
        JsonObject result = new JsonObject();
        result.add("delivery", delivery);
        result.addProperty("deliverymode", order.get("deliverymode").getAsInt());
        result.addProperty("totalamount", order.get("totalamount").getAsInt());
        result.addProperty("discountedtotalamount", order.get("discountedamount").getAsInt());
        return result;
    }

    /** EditOrderBean {ordercode, remark}. */
    private Object reviseRemark(Call call) {
        JsonObject order = unpaid(call, call.need("ordercode"));
        String remark = call.str("remark");
        if (remark != null && remark.length() > 100) {
            throw new ApiError(400, "备注不能超过100字");
        }
        order.addProperty("remark", remark == null ? "" : remark);
        return null;
    }

    // ---------------------------------------------------------------- lists, counters, detail

    private boolean inTab(JsonObject order, int tab) {
        if (tab == 0) {
            return true;
        }
        return Arrays.stream(TABS[tab]).anyMatch(s -> s == state(order));
    }

    /**
     * {firstdatetime, pageno} → {orders: [OrderListBean], page: {firstdatetime, pagesize, pageno}},
     * newest first. Page 1 starts a new anchor (now); later pages list only the orders created by
     * the anchor they send, so orders made meanwhile do not shift the pages.
     */
    private Object list(Call call, int tab) {
        User user = call.requireUser();
        if (tab < 0 || tab >= TABS.length) {
            throw new ApiError(400, "statecode 无效");
        }
        int pageno = (int) Math.max(1, call.num("pageno", 1));
        String anchor = call.str("firstdatetime");
        if (pageno == 1 || anchor == null || anchor.isEmpty()) {
            anchor = now();
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : core.orders.values()) {
            if (user.auid.equals(text(order, "auid")) && inTab(order, tab) && !order.has("activity")
                    && text(order, "createtime").compareTo(anchor) <= 0) {
                mine.add(order);
            }
        }
        mine.sort((a, b) -> text(b, "createtime").compareTo(text(a, "createtime")));
        JsonArray orders = new JsonArray();
        for (int i = (pageno - 1) * pageSize; i < Math.min(mine.size(), pageno * pageSize); i++) {
            JsonObject order = mine.get(i);
            JsonObject row = new JsonObject();
            for (String key : new String[]{"ordercode", "statecode", "totalnumber", "totalamount", "mark", "ordertype", "productitem"}) {
                row.add(key, order.get(key));
            }
            row.addProperty("statedesc", stateText(order, "desc"));
            orders.add(row);
        }
        JsonObject page = new JsonObject();
        page.addProperty("firstdatetime", anchor);
        page.addProperty("pagesize", pageSize);
        page.addProperty("pageno", pageno);
        JsonObject result = new JsonObject();
        result.add("orders", orders);
        result.add("page", page);
        return result;
    }

    /** ?storecode → OrderNumber: the caller's orders of that store per tab. */
    private Object counters(Call call) {
        User user = call.requireUser();
        String storecode = call.str("storecode");
        int[] counts = new int[TABS.length];
        for (JsonObject order : core.orders.values()) {
            if (user.auid.equals(text(order, "auid")) && !order.has("activity")
                    && (storecode == null || storecode.equals(text(order, "storecode")))) {
                for (int tab = 1; tab < TABS.length; tab++) {
                    counts[tab] += inTab(order, tab) ? 1 : 0;
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("bookedordernum", counts[1]);
        result.addProperty("unpayordernum", counts[2]);
        result.addProperty("orderedordernum", counts[3]);
        result.addProperty("servicedordernum", counts[4]);
        result.addProperty("completedordernum", counts[5]);
        return result;
    }

    /** {ordercode, ordertype, mark, storecode} → CreateOrderResult of an unpaid order. */
    private Object unpaidDetail(Call call) {
        JsonObject order = unpaid(call, call.need("ordercode"));
        return createResult(core, view(order));
    }

    /**
     * {ordercode, execute}: "cancel" from 21 (unpaid → 29) or from a booking 11 / 13 (→ 14);
     * "receipt" from 24 (delivered → 25). Any other state refuses.
     */
    private Object operate(Call call) {
        JsonObject order = own(call, call.need("ordercode"));
        String execute = call.need("execute");
        int from = state(order);
        if ("cancel".equals(execute) && from == 21) {
            setState(order, 29);
        } else if ("cancel".equals(execute) && (from == 11 || from == 13)) {
            setState(order, 14);
        } else if ("receipt".equals(execute) && from == 24) {
            setState(order, 25);
        } else if ("cancel".equals(execute) || "receipt".equals(execute)) {
            throw new ApiError(409, "订单" + stateText(order, "desc") + "，不能" + ("cancel".equals(execute) ? "取消" : "确认收货"));
        } else {
            throw new ApiError(400, "不支持的操作");
        }
        return null;
    }

    // ---------------------------------------------------------------- pay

    /** {ordercode | order_no, channel} → {charge}: the Ping++ charge of an unpaid order. */
    private Object charge(Call call, String ordercode, String channel) {
        JsonObject order = own(call, ordercode);
        if (state(order) != 21) {
            throw new ApiError(409, "订单" + stateText(order, "desc") + "，无需支付");
        }
        JsonObject chosen = null;
        for (JsonElement e : data.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(channel)) {
                chosen = e.getAsJsonObject();
            }
        }
        if (chosen == null) {
            throw new ApiError(400, "不支持的支付渠道");
        }
        order.addProperty("paychannelcode", channel);
        order.addProperty("paychannelname", chosen.get("name").getAsString());
        order.addProperty("payresultcode", "unpaid");
        order.addProperty("payresultdesc", "未支付");
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + ordercode + "_" + System.nanoTime());
        charge.addProperty("object", "charge");
        charge.addProperty("orderNo", ordercode);
        charge.addProperty("channel", channel);
        charge.addProperty("amount", order.get("payamount").getAsInt());
        charge.addProperty("currency", "cny");
        charge.addProperty("subject", "订单" + ordercode);
        charge.addProperty("paid", false);
        JsonObject result = new JsonObject();
        result.add("charge", charge);
        return result;
    }

    /** {result}: "success" once the order is paid, else "unknown" (no payment was heard of). */
    private Object payResult(JsonObject order) {
        JsonObject result = new JsonObject();
        result.addProperty("result", "success".equals(text(order, "payresultcode")) ? "success" : "unknown");
        return result;
    }
}
