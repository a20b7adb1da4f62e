package dev.elmerix.ixiaocun.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.LongSupplier;

import static dev.elmerix.ixiaocun.server.OrderApi.text;

/**
 * Community activities (部落): publishing (auto-approved: there is no reviewer here), the store's
 * feed and banners, detail, likes, comments, joining (activity orders), the initiator's
 * confirmations, cancel and delete, activity messages and "about me" notes. Data: trible.json
 * (seed activities of seed sellers, by phone).
 * <p>
 * An activity is open for entry ("entry") until dateclosingentry; then unpaid orders are dropped
 * and it runs ("underway") if the joined amount reached its minimum, else it is cancelled
 * ("passivecancel"); it is finished once all its orders are. An order starts unpaid ("pending")
 * and waits for the initiator's confirmation ("tobeconfirm") once paid. The initiator confirms it
 * ("underway") and later confirms it done ("finish"). Orders are also put into core.orders in
 * OrderApi's order shape, where its pay endpoints (GET_PAY_REQUEST, GET_PAY_STATUS) charge them
 * and see them paid.
 * Times are yyyyMMddHHmmss; lists run newest first and page on "not newer than firstdatetime".
 */
public class TribleApi implements Module {
    /** The server's clock in milliseconds; a test may move it (and must put it back). */
    public static LongSupplier clock = System::currentTimeMillis;

    private static final List<String> CLOSED = Arrays.asList("finish", "activecancel", "passivecancel", "transfered", "unapprove");
    private static final Map<String, String> STATES = new HashMap<>();
    private static final Map<String, String> ORDER_STATES = new HashMap<>();
    private static final Map<String, String> MODES = new HashMap<>();

    static {
        String[] states = {"unopen", "未开启", "inreview", "审核中", "unapprove", "审核未通过", "entry", "报名中", "tobeopened", "待开团",
                "underway", "进行中", "tobedone", "待成团", "finish", "已完成", "activecancel", "已取消", "passivecancel", "未成团已取消",
                "transfered", "已转单"};
        for (int i = 0; i < states.length; i += 2) {
            STATES.put(states[i], states[i + 1]);
        }
        String[] orderStates = {"pending", "待付款", "tobeconfirm", "待发起人确认", "underway", "已确认", "finish", "已完成", "cancel", "已取消",
                "appealfail", "申诉失败", "appealsuccess", "申诉成功"};
        for (int i = 0; i < orderStates.length; i += 2) {
            ORDER_STATES.put(orderStates[i], orderStates[i + 1]);
        }
        MODES.put("todoor", "送货上门");
        MODES.put("userself", "用户自提");
        MODES.put("nodelivery", "无需配送");
    }

    private Core core;
    private int pageSize;
    /** code → activity {code, storecode, seller, name, desc, logo, showpic, total, minimum, limitnum, unitprice,
     * dateclosingentry, committime, statecode, deliver {modecode, modename, address, starttime}}. */
    private final Map<String, JsonObject> activities = new LinkedHashMap<>();
    private final Map<String, Set<String>> likers = new HashMap<>();
    /** activity code → comments {commentcode, auid, userid, nickname, toauid, touserid, tonickname, content, commenttime}. */
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** orderno → order {orderno, activitycode, buyer {auid, nickname, phone}, ordernumber, unitprice, ordersum, deliver,
     * flowtime, orderstatecode}. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** auid → activity messages {msgno, msgtype, title, content, creatdt, readflag, activitycode, orderno}. */
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    /** auid → likes and comments about the user {avatar, showpic, nickname, createtime, msgtype, promoterflag, content, activitycode}. */
    private final Map<String, List<JsonObject>> relates = new HashMap<>();
    private long seq = 1;

    @Override
    public void register(Router r, Core core) {
        this.core = core;
        JsonObject data = Core.data("trible.json");
        pageSize = data.get("pagesize").getAsInt();
        for (JsonElement e : data.getAsJsonArray("activities")) {
            seed(e.getAsJsonObject());
        }
        r.post("/v1/activity/content/posttoverify", this::publish)
                .post("/v1/activity/underway/list", this::feed)
                .post("/v1/activity/home/focus", this::focus)
                .post("/v1/activity/info/query", call -> view(activity(call), call.user()))
                .post("/v1/activity/like", this::like)
                .post("/v1/activity/likes", this::likes)
                .post("/v1/activity/comment/create", this::comment)
                .post("/v1/activity/comments", this::comments)
                .post("/v1/activity/comment/delete", this::deleteComment)
                .post("/v1/activity/member", this::members)
                .post("/v1/activity/comm/check", this::check)
                .post("/v1/activity/order/create", this::join)
                .post("/v1/activity/order/query", this::order)
                .post("/v1/activity/order/update", this::update)
                .post("/v1/activity/list/consumer", this::myOrders)
                .post("/v1/activity/seller/foundings", this::myActivities)
                .post("/v1/activity/cancel", this::cancel)
                .post("/v1/activity/delete", this::delete)
                .post("/v1/activity/support/hintpage", this::hintPage)
                .post("/v1/activity/msg/list", this::messageList)
                .post("/v1/activity/msg/content", this::messageContent)
                .post("/v1/activity/msg/delete", this::deleteMessage)
                .post("/v1/activity/msg/myrelate", this::myRelate);
    }

    // ------------------------------------------------------------------ helpers

    private static String time(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(millis));
    }

    private static String now() {
        return time(clock.getAsLong());
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    private static JsonObject result(boolean ok, String reason) {
        JsonObject result = new JsonObject();
        result.addProperty("result", ok);
        if (reason != null) {
            result.addProperty("reason", reason);
        }
        return result;
    }

    /** The caller, who must be signed in (a registered user). */
    private static User member(Call call) {
        User u = call.requireUser();
        if (u.type != User.REGISTERED) {
            throw new ApiError(401, "请先登录");
        }
        return u;
    }

    private JsonObject activity(Call call) {
        JsonObject a = activities.get(call.str("activitycode"));
        if (a == null) {
            throw new ApiError(404, "活动不存在");
        }
        refresh(a);
        return a;
    }

    private boolean isSeller(JsonObject a, User u) {
        return u != null && u.auid.equals(text(a, "seller"));
    }

    private void seed(JsonObject s) {
        User seller = null;
        for (User u : core.users.values()) {
            if (u.phone.equals(text(s, "seller"))) {
                seller = u;
            }
        }
        if (seller == null) {
            return;
        }
        long day = 24L * 3600 * 1000;
        JsonObject a = new JsonObject();
        a.addProperty("code", "A" + (1000 + seq++));
        a.addProperty("storecode", text(s, "storecode"));
        a.addProperty("seller", seller.auid);
        for (String key : new String[]{"name", "desc", "total", "minimum", "limitnum", "unitprice"}) {
            a.add(key, s.get(key));
        }
        a.add("showpic", s.get("pics"));
        a.addProperty("logo", s.getAsJsonArray("pics").get(0).getAsString());
        a.addProperty("dateclosingentry", time(clock.getAsLong() + num(s, "closedays") * day));
        a.addProperty("committime", time(clock.getAsLong() + (num(s, "closedays") - 10) * day));
        a.addProperty("statecode", s.has("statecode") ? text(s, "statecode") : "entry");
        JsonObject deliver = s.getAsJsonObject("deliver").deepCopy();
        deliver.addProperty("starttime", time(clock.getAsLong() + num(s, "startdays") * day));
        a.add("deliver", deliver);
        activities.put(text(a, "code"), a);
    }

    /** Orders of an activity that are not cancelled. */
    private List<JsonObject> ordersOf(JsonObject a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            sync(o);
            if (text(o, "activitycode").equals(text(a, "code")) && !"cancel".equals(text(o, "orderstatecode"))) {
                list.add(o);
            }
        }
        return list;
    }

    private int sales(JsonObject a) {
        int sales = 0;
        for (JsonObject o : ordersOf(a)) {
            sales += num(o, "ordernumber");
        }
        return sales;
    }

    /** The activity's state as of now: entry closes at dateclosingentry; a run ends with its orders. */
    private void refresh(JsonObject a) {
        String state = text(a, "statecode");
        if ("entry".equals(state) && now().compareTo(text(a, "dateclosingentry")) >= 0) {
            for (JsonObject o : ordersOf(a)) {
                if ("pending".equals(text(o, "orderstatecode"))) {
                    setOrderState(o, "cancel");
                    message(text(o.getAsJsonObject("buyer"), "auid"), "buyer", "报名已取消", "报名截止时订单仍未付款，报名已取消。", a, o);
                }
            }
            boolean enough = sales(a) >= num(a, "minimum");
            a.addProperty("statecode", enough ? "underway" : "passivecancel");
            if (!enough) {
                for (JsonObject o : ordersOf(a)) {
                    setOrderState(o, "cancel");
                    message(text(o.getAsJsonObject("buyer"), "auid"), "buyer", "活动未成团", "报名人数未达到成团份数，活动已取消，报名一并取消。", a, o);
                }
            }
            message(text(a, "seller"), "seller", enough ? "活动已成团" : "活动未成团",
                    enough ? "报名已截止，活动成团，请按时开展活动。" : "报名已截止，报名份数未达到成团份数，活动已自动取消。", a, null);
        } else if ("underway".equals(state)) {
            List<JsonObject> list = ordersOf(a);
            boolean done = !list.isEmpty();
            for (JsonObject o : list) {
                done &= "finish".equals(text(o, "orderstatecode"));
            }
            if (done) {
                a.addProperty("statecode", "finish");
            }
        }
    }

    /** The activity as ActivityDetail, for viewer (null: a guest). */
    private JsonObject view(JsonObject a, User viewer) {
        refresh(a);
        JsonObject v = new JsonObject();
        for (String key : new String[]{"code", "storecode", "name", "desc", "total", "minimum", "limitnum",
                "unitprice", "dateclosingentry", "committime", "statecode", "deliver"}) {
            v.add(key, a.get(key));
        }
        v.addProperty("logo", core.url(text(a, "logo")));
        JsonArray pics = new JsonArray();
        for (JsonElement pic : a.getAsJsonArray("showpic")) {
            pics.add(core.url(pic.getAsString()));
        }
        v.add("showpic", pics);
        v.addProperty("activitycode", text(a, "code"));
        v.addProperty("statedesc", STATES.get(text(a, "statecode")));
        int sales = sales(a);
        v.addProperty("sales", sales);
        v.addProperty("enternumber", sales);
        v.addProperty("commentnumber", commentsOf(a).size());
        Set<String> liked = likersOf(a);
        v.addProperty("likenumber", liked.size());
        v.addProperty("likeflag", viewer != null && liked.contains(viewer.auid));
        boolean entered = false;
        for (JsonObject o : ordersOf(a)) {
            entered |= viewer != null && viewer.auid.equals(text(o.getAsJsonObject("buyer"), "auid"));
        }
        v.addProperty("enterflag", entered);
        v.addProperty("shareurl", core.url("/h5/activity/" + text(a, "code")));
        User seller = core.user(text(a, "seller"));
        JsonObject user = new JsonObject();
        user.addProperty("auid", seller.auid);
        user.addProperty("userid", seller.auid);
        user.addProperty("nickname", seller.nickname);
        user.addProperty("avatar", core.url(seller.avatar));
        JsonObject store = core.store(text(a, "storecode"));
        user.addProperty("address", store == null ? "" : text(store, "name"));
        v.add("user", user);
        return v;
    }

    /** One page of items (newest first) not newer than firstdatetime, under key, with the page. */
    private JsonObject page(Call call, List<JsonObject> newestFirst, String timeKey, String key) {
        String first = call.str("firstdatetime");
        if (first == null || first.isEmpty()) {
            first = now();
        }
        int pageno = (int) Math.max(1, call.num("pageno", 1));
        List<JsonObject> fit = new ArrayList<>();
        for (JsonObject o : newestFirst) {
            if (text(o, timeKey).compareTo(first) <= 0) {
                fit.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (pageno - 1) * pageSize; i < fit.size() && i < pageno * pageSize; i++) {
            list.add(fit.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("firstdatetime", first);
        page.addProperty("pagesize", pageSize);
        page.addProperty("pageno", pageno);
        JsonObject result = new JsonObject();
        result.add(key, list);
        result.add("page", page);
        return result;
    }

    private List<JsonObject> commentsOf(JsonObject a) {
        return comments.computeIfAbsent(text(a, "code"), k -> new ArrayList<>());
    }

    private Set<String> likersOf(JsonObject a) {
        return likers.computeIfAbsent(text(a, "code"), k -> new LinkedHashSet<>());
    }

    private void message(String auid, String msgtype, String title, String content, JsonObject a, JsonObject order) {
        JsonObject m = new JsonObject();
        m.addProperty("msgno", String.valueOf(9000 + seq++));
        m.addProperty("msgtype", msgtype);
        m.addProperty("title", title);
        m.addProperty("content", "【" + text(a, "name") + "】" + content);
        m.addProperty("creatdt", now());
        m.addProperty("readflag", 0);
        m.addProperty("activitycode", text(a, "code"));
        m.addProperty("orderno", order == null ? "" : text(order, "orderno"));
        messages.computeIfAbsent(auid, k -> new ArrayList<>()).add(0, m);
    }

    /** A note for auid about actor's like or comment (none about oneself). */
    private void relate(String auid, User actor, JsonObject a, String msgtype, String content) {
        if (auid == null || auid.isEmpty() || auid.equals(actor.auid)) {
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("avatar", core.url(actor.avatar));
        m.addProperty("showpic", core.url(text(a, "logo")));
        m.addProperty("nickname", actor.nickname);
        m.addProperty("createtime", now());
        m.addProperty("msgtype", msgtype);
        m.addProperty("promoterflag", isSeller(a, actor));
        m.addProperty("content", content);
        m.addProperty("activitycode", text(a, "code"));
        relates.computeIfAbsent(auid, k -> new ArrayList<>()).add(0, m);
    }

    // ------------------------------------------------------------------ activities

    /** COMMIT_ACTIVITY: content {storecode, name, desc, logo, showpic, total, minimum, limitnum, unitprice, dateclosingentry, deliver}. */
    private Object publish(Call call) {
        User u = member(call);
        JsonObject c = call.content();
        String name = text(c, "name").trim();
        String desc = text(c, "desc").trim();
        int total = num(c, "total");
        int minimum = num(c, "minimum");
        int limitnum = num(c, "limitnum");
        int unitprice = num(c, "unitprice");
        String closing = text(c, "dateclosingentry");
        JsonObject deliver = c.has("deliver") && c.get("deliver").isJsonObject() ? c.getAsJsonObject("deliver") : new JsonObject();
        String mode = text(deliver, "modecode");
        String start = text(deliver, "starttime");
        if (name.isEmpty() || desc.isEmpty()) {
            throw new ApiError(400, "请填写活动名称和介绍");
        } else if (total <= 0 || minimum <= 0 || minimum > total) {
            throw new ApiError(400, "成团份数应在 1 到总份数之间");
        } else if (limitnum < 0 || limitnum > total) {
            throw new ApiError(400, "每人限购不能超过总份数");
        } else if (unitprice < 0) {
            throw new ApiError(400, "单价有误");
        } else if (closing.length() != 14 || closing.compareTo(now()) <= 0) {
            throw new ApiError(400, "报名截止时间须晚于现在");
        } else if (!MODES.containsKey(mode)) {
            throw new ApiError(400, "请选择配送方式");
        } else if (start.length() != 14 || start.compareTo(closing) < 0) {
            throw new ApiError(400, "开始时间不能早于报名截止时间");
        } else if (!"todoor".equals(mode) && text(deliver, "address").trim().isEmpty()) {
            throw new ApiError(400, "请填写地址");
        }
        String storecode = text(c, "storecode").isEmpty() ? u.storecode : text(c, "storecode");
        JsonObject a = new JsonObject();
        a.addProperty("code", "A" + (1000 + seq++));
        a.addProperty("storecode", storecode);
        a.addProperty("seller", u.auid);
        a.addProperty("name", name);
        a.addProperty("desc", desc);
        JsonArray pics = c.has("showpic") && c.get("showpic").isJsonArray() ? c.getAsJsonArray("showpic") : new JsonArray();
        a.add("showpic", pics);
        a.addProperty("logo", pics.size() > 0 ? pics.get(0).getAsString() : "");
        a.addProperty("total", total);
        a.addProperty("minimum", minimum);
        a.addProperty("limitnum", limitnum);
        a.addProperty("unitprice", unitprice);
        a.addProperty("dateclosingentry", closing);
        a.addProperty("committime", now());
        JsonObject d = new JsonObject();
        d.addProperty("modecode", mode);
        d.addProperty("modename", MODES.get(mode));
        d.addProperty("address", text(deliver, "address").trim());
        d.addProperty("starttime", start);
        a.add("deliver", d);
        // No reviewer here: the activity is approved as it comes in.
        a.addProperty("statecode", "entry");
        activities.put(text(a, "code"), a);
        message(u.auid, "verify", "活动审核通过", "活动已审核通过，现已开放报名。", a, null);
        JsonObject result = new JsonObject();
        result.addProperty("activitycode", text(a, "code"));
        result.addProperty("statecode", text(a, "statecode"));
        result.addProperty("statedesc", STATES.get(text(a, "statecode")));
        return result;
    }

    /** The store's activities open for entry or running, newest first. */
    private List<JsonObject> openOf(String storecode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : activities.values()) {
            refresh(a);
            String state = text(a, "statecode");
            if (text(a, "storecode").equals(storecode) && ("entry".equals(state) || "underway".equals(state))) {
                list.add(a);
            }
        }
        list.sort((x, y) -> text(y, "committime").compareTo(text(x, "committime")));
        return list;
    }

    private String storeOf(Call call) {
        String storecode = call.str("storecode");
        if ((storecode == null || storecode.isEmpty()) && call.user() != null) {
            storecode = call.user().storecode;
        }
        return storecode == null ? "" : storecode;
    }

    /** ACTIVITY_LIST: storecode, firstdatetime, pageno → {activity: [ActivityDetail], page}. */
    private Object feed(Call call) {
        User viewer = call.user();
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject a : openOf(storeOf(call))) {
            views.add(view(a, viewer));
        }
        return page(call, views, "committime", "activity");
    }

    /** GET_ACTIVITY_BANNER: storecode, lastdatetime → {focus: [{imgurl, activitycode, name}], msgcount, relatecount, tobeconfirm}. */
    private Object focus(Call call) {
        JsonArray focus = new JsonArray();
        for (JsonObject a : openOf(storeOf(call))) {
            if ("entry".equals(text(a, "statecode")) && !text(a, "logo").isEmpty() && focus.size() < 3) {
                JsonObject f = new JsonObject();
                f.addProperty("imgurl", core.url(text(a, "logo")));
                f.addProperty("activitycode", text(a, "code"));
                f.addProperty("name", text(a, "name"));
                focus.add(f);
            }
        }
        User u = call.user();
        int unread = 0;
        int relate = 0;
        int toConfirm = 0;
        if (u != null) {
            for (JsonObject m : messages.getOrDefault(u.auid, Collections.emptyList())) {
                unread += num(m, "readflag") == 1 ? 0 : 1;
            }
            String last = call.str("lastdatetime") == null ? "" : call.str("lastdatetime");
            for (JsonObject m : relates.getOrDefault(u.auid, Collections.emptyList())) {
                relate += text(m, "createtime").compareTo(last) > 0 ? 1 : 0;
            }
            for (JsonObject o : orders.values()) {
                sync(o);
                JsonObject a = activities.get(text(o, "activitycode"));
                toConfirm += a != null && isSeller(a, u) && "tobeconfirm".equals(text(o, "orderstatecode")) ? 1 : 0;
            }
        }
        JsonObject result = new JsonObject();
        result.add("focus", focus);
        result.addProperty("msgcount", unread);
        result.addProperty("relatecount", relate);
        result.addProperty("tobeconfirm", toConfirm);
        return result;
    }

    /** GET_ACTIVITY_LIST_MINE: type all / opening / closed, firstdatetime, pageno → the caller's activities. */
    private Object myActivities(Call call) {
        User u = member(call);
        String type = call.str("type") == null ? "all" : call.str("type");
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject a : activities.values()) {
            refresh(a);
            boolean closed = CLOSED.contains(text(a, "statecode"));
            if (isSeller(a, u) && ("all".equals(type) || "closed".equals(type) == closed)) {
                views.add(view(a, u));
            }
        }
        views.sort((x, y) -> text(y, "committime").compareTo(text(x, "committime")));
        return page(call, views, "committime", "activity");
    }

    /** CANCEL_ACTIVITY: the initiator cancels an activity that is not over; its orders are cancelled. */
    private Object cancel(Call call) {
        User u = member(call);
        JsonObject a = activity(call);
        if (!isSeller(a, u)) {
            throw new ApiError(403, "只有发起人可以取消活动");
        } else if (CLOSED.contains(text(a, "statecode"))) {
            throw new ApiError(400, "活动已结束，不能取消");
        }
        a.addProperty("statecode", "activecancel");
        for (JsonObject o : ordersOf(a)) {
            boolean paid = !"pending".equals(text(o, "orderstatecode"));
            setOrderState(o, "cancel");
            message(text(o.getAsJsonObject("buyer"), "auid"), "buyer", "活动已取消",
                    "发起人取消了活动，您的报名已取消" + (paid && num(o, "ordersum") > 0 ? "，款项将原路退回。" : "。"), a, o);
        }
        return result(true, null);
    }

    /** DEL_ACTIVITY: activitycode → the initiator removes an activity that is over. */
    private Object delete(Call call) {
        User u = member(call);
        JsonObject a = activity(call);
        if (!isSeller(a, u)) {
            throw new ApiError(403, "只有发起人可以删除活动");
        } else if (!CLOSED.contains(text(a, "statecode"))) {
            throw new ApiError(400, "活动未结束，不能删除");
        }
        activities.remove(text(a, "code"));
        comments.remove(text(a, "code"));
        likers.remove(text(a, "code"));
        return new JsonObject();
    }

    // ------------------------------------------------------------------ likes and comments

    /** ACTIVITY_LIKE: toggles the caller's like → {likeflag, likenumber}. */
    private Object like(Call call) {
        User u = member(call);
        JsonObject a = activity(call);
        Set<String> liked = likersOf(a);
        if (!liked.remove(u.auid)) {
            liked.add(u.auid);
            relate(text(a, "seller"), u, a, "like", "");
        }
        JsonObject result = new JsonObject();
        result.addProperty("likeflag", liked.contains(u.auid));
        result.addProperty("likenumber", liked.size());
        return result;
    }

    /** ACTIVITY_LIKE_LIST → {like: [{auid, nickname, avatar}]}. */
    private Object likes(Call call) {
        JsonArray list = new JsonArray();
        for (String auid : likersOf(activity(call))) {
            User liker = core.user(auid);
            JsonObject o = new JsonObject();
            o.addProperty("auid", auid);
            o.addProperty("nickname", liker == null ? "" : liker.nickname);
            o.addProperty("avatar", liker == null ? "" : core.url(liker.avatar));
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("like", list);
        return result;
    }

    /** POST_ACTIVITY_MSG: content {activitycode, content, toauid?} → {commentcode}. */
    private Object comment(Call call) {
        User u = member(call);
        JsonObject a = activity(call);
        String content = call.str("content") == null ? "" : call.str("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(400, "评论内容不能为空");
        }
        User to = core.user(call.str("toauid"));
        JsonObject c = new JsonObject();
        c.addProperty("commentcode", seq++);
        c.addProperty("auid", u.auid);
        c.addProperty("userid", u.auid);
        c.addProperty("nickname", u.nickname);
        c.addProperty("toauid", to == null ? "" : to.auid);
        c.addProperty("touserid", to == null ? "" : to.auid);
        c.addProperty("tonickname", to == null ? "" : to.nickname);
        c.addProperty("content", content);
        c.addProperty("commenttime", now());
        commentsOf(a).add(c);
        if (to != null) {
            relate(to.auid, u, a, "comment", content);
        }
        if (to == null || !to.auid.equals(text(a, "seller"))) {
            relate(text(a, "seller"), u, a, "comment", content);
        }
        JsonObject result = new JsonObject();
        result.addProperty("commentcode", c.get("commentcode").getAsLong());
        return result;
    }

    /** GET_ACTIVITY_COMMENTS → {comment: [ActivityComments]}, oldest first. */
    private Object comments(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject c : commentsOf(activity(call))) {
            list.add(c);
        }
        JsonObject result = new JsonObject();
        result.add("comment", list);
        return result;
    }

    /** DEL_ACTIVITY_COMMENT: content {activitycode, commentcode}; by its writer or the activity's initiator. */
    private Object deleteComment(Call call) {
        User u = member(call);
        JsonObject a = activity(call);
        String code = call.need("commentcode");
        for (JsonObject c : commentsOf(a)) {
            if (text(c, "commentcode").equals(code)) {
                if (!u.auid.equals(text(c, "auid")) && !isSeller(a, u)) {
                    throw new ApiError(403, "只能删除自己的评论");
                }
                commentsOf(a).remove(c);
                return new JsonObject();
            }
        }
        throw new ApiError(404, "评论不存在");
    }

    // ------------------------------------------------------------------ joining and orders

    /** ORDERSTATUS codes in core.orders for the order states: paid 22, confirmed 23, done 26, cancelled 29. */
    private static int orderStatus(String state) {
        switch (state) {
            case "pending":
                return 21;
            case "tobeconfirm":
                return 22;
            case "underway":
                return 23;
            case "finish":
                return 26;
            default:
                return 29;
        }
    }

    /**
     * Puts the order into core.orders as OrderApi reads orders (see its comment): one item, the
     * activity, at its price, without member discount or delivery fee.
     */
    private void share(JsonObject o, JsonObject a) {
        JsonObject buyer = o.getAsJsonObject("buyer");
        JsonObject deliver = o.getAsJsonObject("deliver");
        JsonObject shared = new JsonObject();
        shared.addProperty("ordercode", text(o, "orderno"));
        shared.addProperty("activity", true);
        shared.addProperty("auid", text(buyer, "auid"));
        shared.addProperty("storecode", text(a, "storecode"));
        shared.addProperty("createtime", text(o, "flowtime"));
        shared.addProperty("ordertype", 1);
        shared.addProperty("mark", 0);
        shared.addProperty("productkind", 11);
        shared.addProperty("statecode", orderStatus(text(o, "orderstatecode")));
        JsonObject item = new JsonObject();
        item.addProperty("productcode", text(a, "code"));
        item.addProperty("productname", text(a, "name"));
        item.addProperty("speccode", text(a, "code"));
        item.addProperty("specname", "活动报名");
        item.addProperty("picurl", core.url(text(a, "logo")));
        item.addProperty("price", num(o, "unitprice"));
        item.addProperty("number", num(o, "ordernumber"));
        item.addProperty("unitname", "份");
        item.addProperty("kind", 11);
        item.addProperty("type", 1);
        item.addProperty("weight", 0);
        item.addProperty("discountflag", 0);
        item.addProperty("discountlabel", "");
        JsonArray items = new JsonArray();
        items.add(item);
        shared.add("productitem", items);
        shared.addProperty("totalnumber", num(o, "ordernumber"));
        shared.addProperty("totalweight", 0);
        for (String key : new String[]{"totalcommodity", "totalamount", "discountedamount", "payamount"}) {
            shared.addProperty(key, num(o, "ordersum"));
        }
        shared.addProperty("deliveryfee", 0);
        shared.addProperty("deliveryhint", "");
        JsonObject member = new JsonObject();
        member.addProperty("level", 0);
        member.addProperty("discount", "10");
        shared.add("member", member);
        shared.addProperty("usernickname", text(buyer, "nickname"));
        shared.addProperty("phone", text(buyer, "phone"));
        shared.addProperty("commgroupname", "");
        shared.addProperty("address", text(deliver, "address"));
        shared.addProperty("addresscode", "");
        shared.addProperty("remark", "");
        shared.addProperty("deliverymode", 1);
        shared.addProperty("deliveryshow", text(deliver, "modename"));
        shared.addProperty("deliverytimedesc", text(deliver, "starttime"));
        for (String key : new String[]{"deliveryday", "deliverytimes", "deliverytimee"}) {
            shared.addProperty(key, "");
        }
        JsonObject flow = new JsonObject();
        flow.addProperty("time", text(o, "flowtime"));
        flow.addProperty("desc", "活动报名");
        flow.addProperty("flag", 1);
        JsonArray flows = new JsonArray();
        flows.add(flow);
        shared.add("flow", flows);
        core.orders.put(text(o, "orderno"), shared);
    }

    /**
     * Takes what happened to the order in core.orders into it: paid (OrderApi: payresultcode
     * "success") → waits for the initiator; cancelled there while unpaid → cancelled.
     */
    private void sync(JsonObject o) {
        JsonObject shared = core.orders.get(text(o, "orderno"));
        if (shared == null || !"pending".equals(text(o, "orderstatecode"))) {
            return;
        }
        JsonObject a = activities.get(text(o, "activitycode"));
        if ("success".equals(text(shared, "payresultcode"))) {
            setOrderState(o, "tobeconfirm");
            if (a != null) {
                message(text(a, "seller"), "seller", "新的报名待确认", text(o.getAsJsonObject("buyer"), "nickname") + " 报名 "
                        + num(o, "ordernumber") + " 份并已付款，请确认。", a, o);
            }
        } else if (num(shared, "statecode") == 29) {
            setOrderState(o, "cancel");
        }
    }

    private void setOrderState(JsonObject o, String state) {
        o.addProperty("orderstatecode", state);
        o.addProperty("orderstatedesc", ORDER_STATES.get(state));
        JsonObject shared = core.orders.get(text(o, "orderno"));
        if (shared != null) {
            shared.addProperty("statecode", orderStatus(state));
        }
    }

    /** Why u may not join a (more) now, null if u may. */
    private String refusal(JsonObject a, User u, int number) {
        int mine = 0;
        for (JsonObject o : ordersOf(a)) {
            mine += u.auid.equals(text(o.getAsJsonObject("buyer"), "auid")) ? num(o, "ordernumber") : 0;
        }
        int left = num(a, "total") - sales(a);
        int limit = num(a, "limitnum");
        if (isSeller(a, u)) {
            return "不能报名自己发起的活动";
        } else if (!"entry".equals(text(a, "statecode"))) {
            return "活动" + STATES.get(text(a, "statecode")) + "，不能报名";
        } else if (left <= 0) {
            return "活动名额已满";
        } else if (number > left) {
            return "活动仅剩 " + left + " 份";
        } else if (limit > 0 && mine + number > limit) {
            return "每人限购 " + limit + " 份" + (mine > 0 ? "，您已报名 " + mine + " 份" : "");
        }
        return null;
    }

    /** CHECK_ACTIVITY_COMM: may the caller join the activity now → {result, reason}. */
    private Object check(Call call) {
        User u = call.requireUser();
        if (u.type != User.REGISTERED) {
            return result(false, "请先登录");
        }
        String reason = refusal(activity(call), u, 1);
        return result(reason == null, reason);
    }

    /** COMMIT_ACTIVITY_ORDER: content {activitycode, number, unitprice, total, deliver, buyerphone, nickname}. */
    private Object join(Call call) {
        User u = member(call);
        JsonObject a = activity(call);
        JsonObject c = call.content();
        int number = num(c, "number");
        if (number < 1) {
            return result(false, "报名份数有误");
        } else if (num(c, "unitprice") != num(a, "unitprice")) {
            return result(false, "活动价格已变更，请重新报名");
        }
        String reason = refusal(a, u, number);
        if (reason != null) {
            return result(false, reason);
        }
        JsonObject given = c.has("deliver") && c.get("deliver").isJsonObject() ? c.getAsJsonObject("deliver") : new JsonObject();
        JsonObject own = a.getAsJsonObject("deliver");
        boolean todoor = "todoor".equals(text(own, "modecode"));
        if (todoor && text(given, "address").trim().isEmpty()) {
            return result(false, "请选择收货地址");
        }
        int before = sales(a);
        JsonObject o = new JsonObject();
        o.addProperty("orderno", now() + (100 + seq++));
        o.addProperty("activitycode", text(a, "code"));
        o.addProperty("activityname", text(a, "name"));
        JsonObject buyer = new JsonObject();
        buyer.addProperty("auid", u.auid);
        buyer.addProperty("nickname", text(c, "nickname").isEmpty() ? u.nickname : text(c, "nickname"));
        buyer.addProperty("phone", text(c, "buyerphone").isEmpty() ? u.phone : text(c, "buyerphone"));
        o.add("buyer", buyer);
        o.addProperty("ordernumber", number);
        o.addProperty("unitprice", num(a, "unitprice"));
        o.addProperty("ordersum", number * num(a, "unitprice"));
        JsonObject deliver = own.deepCopy();
        if (todoor) {
            deliver.addProperty("address", text(given, "address"));
            deliver.addProperty("nickname", text(given, "nickname").isEmpty() ? text(buyer, "nickname") : text(given, "nickname"));
            deliver.addProperty("phone", text(given, "phone").isEmpty() ? text(buyer, "phone") : text(given, "phone"));
        } else {
            deliver.addProperty("nickname", text(buyer, "nickname"));
            deliver.addProperty("phone", text(buyer, "phone"));
        }
        o.add("deliver", deliver);
        o.addProperty("flowtime", now());
        orders.put(text(o, "orderno"), o);
        setOrderState(o, "pending");
        share(o, a);
        message(u.auid, "buyer", "报名待付款", "您已报名 " + number + " 份，共 ￥" + num(o, "ordersum") / 100.0 + "，请在报名截止前付款。", a, o);
        JsonObject result = result(true, null);
        result.addProperty("orderno", text(o, "orderno"));
        result.addProperty("enternumber", before);
        return result;
    }

    private JsonObject orderOf(Call call) {
        JsonObject o = orders.get(call.str("orderno"));
        if (o == null) {
            throw new ApiError(404, "订单不存在");
        }
        JsonObject a = activities.get(text(o, "activitycode"));
        if (a != null) {
            refresh(a);
        }
        sync(o);
        return o;
    }

    /** GET_ACTIVITY_ORDER: activitycode, orderno → ActivityOrder, for its buyer or the activity's initiator. */
    private Object order(Call call) {
        User u = member(call);
        JsonObject o = orderOf(call);
        JsonObject a = activities.get(text(o, "activitycode"));
        if (!u.auid.equals(text(o.getAsJsonObject("buyer"), "auid")) && !(a != null && isSeller(a, u))) {
            throw new ApiError(403, "无权查看该订单");
        }
        return o;
    }

    /**
     * UPDATE_ACTIVITY: content {activitycode, orderno, execute}: sellerconfirm (the initiator: a join waiting for
     * confirmation is confirmed, a confirmed one is done), cancel (the buyer, before confirmation) → {result}.
     */
    private Object update(Call call) {
        User u = member(call);
        JsonObject o = orderOf(call);
        JsonObject a = activities.get(text(o, "activitycode"));
        String state = text(o, "orderstatecode");
        String buyer = text(o.getAsJsonObject("buyer"), "auid");
        String execute = call.need("execute");
        if ("sellerconfirm".equals(execute)) {
            if (a == null || !isSeller(a, u)) {
                throw new ApiError(403, "只有发起人可以确认订单");
            } else if ("tobeconfirm".equals(state)) {
                setOrderState(o, "underway");
                message(buyer, "buyer", "报名已确认", "发起人已确认您的报名，请按时参加。", a, o);
            } else if ("underway".equals(state)) {
                setOrderState(o, "finish");
                message(buyer, "buyer", "活动已完成", "发起人已确认本次活动完成，感谢参与。", a, o);
            } else {
                return result(false, "订单" + ORDER_STATES.get(state) + "，不能确认");
            }
        } else if ("cancel".equals(execute)) {
            if (!u.auid.equals(buyer)) {
                throw new ApiError(403, "只有报名人可以取消报名");
            } else if (!"pending".equals(state) && !"tobeconfirm".equals(state)) {
                return result(false, "订单" + ORDER_STATES.get(state) + "，不能取消");
            }
            setOrderState(o, "cancel");
            if (a != null && "tobeconfirm".equals(state)) {
                message(text(a, "seller"), "seller", "报名已取消", text(o.getAsJsonObject("buyer"), "nickname") + " 取消了报名。", a, o);
            }
        } else {
            throw new ApiError(400, "不支持的操作 " + execute);
        }
        if (a != null) {
            refresh(a);
        }
        return result(true, null);
    }

    /** GET_ACTIVITY_LIST: kind all, firstdatetime, pageno → the caller's orders {activity: [ActivityOrder], page}. */
    private Object myOrders(Call call) {
        User u = member(call);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            sync(o);
            if (u.auid.equals(text(o.getAsJsonObject("buyer"), "auid"))) {
                mine.add(0, o);
            }
        }
        return page(call, mine, "flowtime", "activity");
    }

    /** ACTIVITY_MEMBER: activitycode → {member: [ActivityOrder]}; others than the initiator see names only. */
    private Object members(Call call) {
        JsonObject a = activity(call);
        boolean seller = isSeller(a, call.user());
        JsonArray list = new JsonArray();
        for (JsonObject o : ordersOf(a)) {
            JsonObject m = o.deepCopy();
            if (!seller) {
                m.getAsJsonObject("buyer").remove("phone");
                m.remove("deliver");
            }
            list.add(m);
        }
        JsonObject result = new JsonObject();
        result.add("member", list);
        return result;
    }

    /** GET_HINTPAGE: activitycode, orderno, hint → {content: HTML}. */
    private Object hintPage(Call call) {
        JsonObject o = orderOf(call);
        JsonObject store = core.store(storeOf(call));
        String html = "<h3>" + (call.str("hint") == null ? "" : call.str("hint")) + "</h3>\r\n"
                + "<p>活动：" + text(o, "activityname") + "</p>\r\n"
                + "<p>报名 " + num(o, "ordernumber") + " 份，订单号 " + text(o, "orderno") + "</p>\r\n"
                + "<p>订单状态：" + text(o, "orderstatedesc") + "</p>\r\n"
                + (store == null ? "" : "<p>如有疑问请联系 " + text(store, "name") + " " + text(store, "phone") + "</p>");
        JsonObject result = new JsonObject();
        result.addProperty("content", html);
        return result;
    }

    // ------------------------------------------------------------------ messages

    private List<JsonObject> messagesOf(User u) {
        return messages.computeIfAbsent(u.auid, k -> new ArrayList<>());
    }

    /** GET_ACTIVITY_MSG_LIST: firstdatetime, pageno → {msg: [ActivityMsg], page}. */
    private Object messageList(Call call) {
        return page(call, messagesOf(member(call)), "creatdt", "msg");
    }

    private JsonObject messageOf(Call call, User u) {
        String msgno = call.need("msgno");
        for (JsonObject m : messagesOf(u)) {
            if (msgno.equals(text(m, "msgno"))) {
                return m;
            }
        }
        throw new ApiError(404, "消息不存在");
    }

    /** GET_MSG_DETAIL: msgno → ActivityMsgDetail (the state now of its order, else of its activity); marks it read. */
    private Object messageContent(Call call) {
        User u = member(call);
        JsonObject m = messageOf(call, u);
        m.addProperty("readflag", 1);
        JsonObject a = activities.get(text(m, "activitycode"));
        JsonObject o = orders.get(text(m, "orderno"));
        JsonObject d = new JsonObject();
        if (o != null) {
            sync(o);
            d.addProperty("statecode", text(o, "orderstatecode"));
            d.addProperty("statename", text(o, "orderstatedesc"));
            d.addProperty("activityname", text(o, "activityname"));
        } else {
            if (a != null) {
                refresh(a);
            }
            d.addProperty("statecode", a == null ? "" : text(a, "statecode"));
            d.addProperty("statename", a == null ? "活动已删除" : STATES.get(text(a, "statecode")));
            d.addProperty("activityname", a == null ? "" : text(a, "name"));
        }
        d.addProperty("activitycode", text(m, "activitycode"));
        d.addProperty("orderno", text(m, "orderno"));
        d.addProperty("reason", text(m, "content"));
        JsonObject store = core.store(a == null ? u.storecode : text(a, "storecode"));
        d.addProperty("phone", store == null ? "" : text(store, "phone"));
        d.addProperty("address", store == null ? "" : text(store, "address"));
        return d;
    }

    /** DEL_ACTIVITY_MSG: msgno → removes one of the caller's messages. */
    private Object deleteMessage(Call call) {
        User u = member(call);
        messagesOf(u).remove(messageOf(call, u));
        return new JsonObject();
    }

    /** ACTIVITY_COMMENT_MESSAGE: lastdatetime (only newer notes; empty: all), firstdatetime, pageno → {msg, page}. */
    private Object myRelate(Call call) {
        User u = member(call);
        String last = call.str("lastdatetime") == null ? "" : call.str("lastdatetime");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : relates.getOrDefault(u.auid, Collections.emptyList())) {
            if (text(m, "createtime").compareTo(last) > 0) {
                list.add(m);
            }
        }
        return page(call, list, "createtime", "msg");
    }
}
