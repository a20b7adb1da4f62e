package dev.elmerix.ixiaocun.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The community: forum posts of a store's forum with their comments, replies, likes and reports;
 * the user's messages (小村消息) with read marks, parcel notices and the notices of the user's
 * orders (one when an order is made and one at each change of its state); the profiles of IM users.
 * Data: forum.json (authors, posts, comments with replies and likers, message templates every
 * user gets, parcel details by express number). Times are yyyyMMddHHmmss; lists run newest first
 * and page on "older than the given time".
 */
public class ForumApi implements Module {
    /** A post or a comment (a reply is a comment with a parent). */
    private static final class Entry {
        final String code;
        final String postCode;
        final String parent;
        final JsonObject author;
        final String content;
        final String datetime;
        final long seq;
        final Set<String> likers = new LinkedHashSet<>();
        final List<String> comments = new ArrayList<>();
        JsonObject post;

        Entry(String code, String postCode, String parent, JsonObject author, String content, String datetime, long seq) {
            this.code = code;
            this.postCode = postCode;
            this.parent = parent;
            this.author = author;
            this.content = content;
            this.datetime = datetime;
            this.seq = seq;
        }
    }

    private Core core;
    private final List<JsonObject> authors = new ArrayList<>();
    /** post code → post, and comment code → comment. */
    private final Map<String, Entry> posts = new LinkedHashMap<>();
    private final Map<String, Entry> comments = new LinkedHashMap<>();
    private final List<JsonObject> messageSeed = new ArrayList<>();
    /** auid → that user's messages (copies of the templates, with their own readflag). */
    private final Map<String, List<JsonObject>> messages = new LinkedHashMap<>();
    private JsonObject express;
    private long seq;

    @Override
    public void register(Router router, Core core) {
        this.core = core;
        JsonObject data = Core.data("forum.json");
        for (JsonElement e : data.getAsJsonArray("authors")) {
            authors.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            Entry post = new Entry(p.get("post_code").getAsString(), null, null, author(p), p.get("content").getAsString(),
                    p.get("post_datetime").getAsString(), seq++);
            post.post = p;
            posts.put(post.code, post);
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            Entry comment = addComment(posts.get(c.get("post_code").getAsString()), null, author(c),
                    c.get("content").getAsString(), c.get("datetime").getAsString());
            for (JsonElement l : c.getAsJsonArray("likers")) {
                comment.likers.add(authors.get(l.getAsInt()).get("auid").getAsString());
            }
            for (JsonElement r : c.getAsJsonArray("replies")) {
                JsonObject reply = r.getAsJsonObject();
                addComment(posts.get(comment.postCode), comment, author(reply), reply.get("content").getAsString(),
                        reply.get("datetime").getAsString());
            }
        }
        for (JsonElement e : data.getAsJsonArray("messages")) {
            messageSeed.add(e.getAsJsonObject());
        }
        JsonObject states = Core.data("order.json").getAsJsonObject("states");
        core.orderChanged = order -> {
            String code = order.get("ordercode").getAsString();
            JsonObject state = states.getAsJsonObject(order.get("statecode").getAsString());
            JsonObject m = new JsonObject();
            m.addProperty("msgno", "O" + code + "-" + order.get("statecode").getAsString());
            m.addProperty("msgtype", order.get("ordertype").getAsString());
            m.addProperty("title", "订单" + state.get("desc").getAsString());
            m.addProperty("content", "订单" + code + "：" + state.get("hint").getAsString());
            m.addProperty("createdt", OrderApi.now());
            m.addProperty("code", code);
            m.addProperty("mark", order.get("mark").getAsInt());
            m.addProperty("orderstate", order.get("statecode").getAsString());
            m.addProperty("readflag", 0);
            messagesOf(core.user(order.get("auid").getAsString())).add(m);
        };
        express = data.getAsJsonObject("express");

        router.get("/v1/forum/:{forum}/posts", this::postList)
                .get("/v1/forum/post/:{code}", call -> postJson(post(call), call.user(), true))
                .get("/v1/forum/post/:{code}/comments", call -> page(post(call).comments, call))
                .get("/v1/forum/post/comment/:{code}/comments", call -> page(comment(call).comments, call))
                .get("/v1/forum/post/comment/:{code}/likes", this::likers)
                .post("/v1/forum/post/:{code}/comment", call -> commit(post(call), null, call))
                .post("/v1/forum/comment/:{code}/comment", this::reply)
                .post("/v1/forum/comment/:{code}/like", this::like)
                .post("/v1/forum/report", this::report)
                .post("/v1/c/msg/list", this::messageList)
                .post("/v1/c/msg/read", this::messageRead)
                .post("/v1/c/msg/express/detail", this::expressDetail)
                .any("/v1/im/userinfos", this::imUsers)
                .get("/v1/im/service/{userid}", call -> imUser(call.path("userid")));
    }

    // ------------------------------------------------------------------ forum

    /** A seed author by index, as the app's User {auid, nick_name, avatar_url}. */
    private JsonObject author(JsonObject seed) {
        return authors.get(seed.get("author").getAsInt());
    }

    private Entry addComment(Entry post, Entry parent, JsonObject author, String content, String datetime) {
        Entry c = new Entry("C" + (1001 + comments.size()), post.code, parent == null ? null : parent.code, author,
                content, datetime, seq++);
        comments.put(c.code, c);
        (parent == null ? post : parent).comments.add(c.code);
        return c;
    }

    private Entry post(Call call) {
        Entry post = posts.get(call.path("code"));
        if (post == null) {
            throw new ApiError(404, "帖子不存在");
        }
        return post;
    }

    private Entry comment(Call call) {
        Entry c = comments.get(call.path("code"));
        if (c == null) {
            throw new ApiError(404, "评论不存在");
        }
        return c;
    }

    /** The user as the forum shows a commenter. */
    private static JsonObject profile(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("auid", u.auid);
        o.addProperty("nick_name", displayName(u));
        o.addProperty("avatar_url", u.avatar);
        return o;
    }

    private static String displayName(User u) {
        if (u.nickname != null && !u.nickname.isEmpty()) {
            return u.nickname;
        }
        String id = u.phone != null && u.phone.length() >= 4 ? u.phone : u.auid;
        return "小村用户" + id.substring(id.length() - 4);
    }

    private static String flag(Entry e, User u) {
        return u != null && e.likers.contains(u.auid) ? "1" : "0";
    }

    private JsonObject postJson(Entry e, User u, boolean withContent) {
        JsonObject p = e.post;
        JsonObject o = new JsonObject();
        for (String key : new String[]{"post_code", "state", "post_type", "title", "post_datetime", "board_code"}) {
            o.add(key, p.get(key));
        }
        JsonArray pics = new JsonArray();
        for (JsonElement url : p.getAsJsonArray("pic")) {
            JsonObject pic = new JsonObject();
            pic.addProperty("url", core.url(url.getAsString()));
            pics.add(pic);
        }
        o.add("pic", pics);
        o.addProperty("comment_number", String.valueOf(e.comments.size()));
        o.addProperty("follow_number", String.valueOf(e.likers.size()));
        boolean commented = false;
        for (String code : e.comments) {
            commented |= u != null && u.auid.equals(str(comments.get(code).author, "auid"));
        }
        o.addProperty("comment_flag", commented ? "1" : "0");
        o.addProperty("follow_flag", flag(e, u));
        o.add("user", e.author);
        if (withContent) {
            o.addProperty("content", e.content);
        }
        return o;
    }

    private JsonObject commentJson(Entry c, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("comment_code", c.code);
        o.addProperty("content", c.content);
        o.addProperty("datetime", c.datetime);
        o.add("user", c.author);
        o.addProperty("like_number", c.likers.size());
        o.addProperty("like_flag", flag(c, u));
        o.addProperty("comment_number", c.comments.size());
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Newest first; then those older than the cursor time (when given), at most pagesize. */
    private static List<Entry> newestFirst(List<Entry> entries, String before, int pagesize) {
        List<Entry> sorted = new ArrayList<>(entries);
        sorted.sort((a, b) -> a.datetime.equals(b.datetime) ? Long.compare(b.seq, a.seq) : b.datetime.compareTo(a.datetime));
        List<Entry> page = new ArrayList<>();
        for (Entry e : sorted) {
            if (page.size() < pagesize && (before == null || before.isEmpty() || e.datetime.compareTo(before) < 0)) {
                page.add(e);
            }
        }
        return page;
    }

    /** FORUM_LIST: ?recent_post_time=T&pagesize=N → {post: [...]} of the forum. */
    private Object postList(Call call) {
        String forum = call.path("forum");
        List<Entry> list = new ArrayList<>();
        for (Entry e : posts.values()) {
            if (forum.equals(str(e.post, "forum"))) {
                list.add(e);
            }
        }
        JsonArray out = new JsonArray();
        for (Entry e : newestFirst(list, call.query("recent_post_time"), (int) call.num("pagesize", 10))) {
            out.add(postJson(e, call.user(), false));
        }
        JsonObject result = new JsonObject();
        result.add("post", out);
        return result;
    }

    /** The comments (or replies) by code, one page older than recent_comment_time. */
    private Object page(List<String> codes, Call call) {
        List<Entry> list = new ArrayList<>();
        for (String code : codes) {
            list.add(comments.get(code));
        }
        JsonArray out = new JsonArray();
        for (Entry c : newestFirst(list, call.query("recent_comment_time"), (int) call.num("pagesize", 10))) {
            out.add(commentJson(c, call.user()));
        }
        JsonObject result = new JsonObject();
        result.add("comment", out);
        return result;
    }

    private Object likers(Call call) {
        JsonArray out = new JsonArray();
        for (String auid : comment(call).likers) {
            User u = core.user(auid);
            JsonObject liker = u != null ? profile(u) : null;
            for (JsonObject a : authors) {
                if (a.get("auid").getAsString().equals(auid)) {
                    liker = a;
                }
            }
            if (liker != null) {
                out.add(liker);
            }
        }
        JsonObject result = new JsonObject();
        result.add("like", out);
        return result;
    }

    /** operator create, content {content}: a new comment of the post, or a reply of parent. */
    private Object commit(Entry post, Entry parent, Call call) {
        User u = call.requireUser();
        String text = call.need("content").trim();
        if (text.isEmpty()) {
            throw new ApiError(400, "请输入评论内容");
        }
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return commentJson(addComment(post, parent, profile(u), text, now), u);
    }

    /** COMMIT_COMMENT_COMMENT: create a reply; operator update with execute delete removes one's own. */
    private Object reply(Call call) {
        Entry c = comment(call);
        if ("delete".equals(call.str("execute"))) {
            User u = call.requireUser();
            if (!u.auid.equals(str(c.author, "auid"))) {
                throw new ApiError(403, "只能删除自己的评论");
            }
            comments.remove(c.code);
            Entry owner = c.parent != null ? comments.get(c.parent) : posts.get(c.postCode);
            owner.comments.remove(c.code);
            return null;
        }
        return commit(posts.get(c.postCode), c, call);
    }

    /** COMMIT_DETAIL_FOLLOW: operator create likes, delete takes back; a post or a comment code. */
    private Object like(Call call) {
        User u = call.requireUser();
        String code = call.path("code");
        Entry e = posts.containsKey(code) ? posts.get(code) : comments.get(code);
        if (e == null) {
            throw new ApiError(404, "内容不存在");
        }
        if ("delete".equals(call.form("operator"))) {
            e.likers.remove(u.auid);
        } else {
            e.likers.add(u.auid);
        }
        JsonObject result = new JsonObject();
        result.addProperty("like_flag", flag(e, u));
        result.addProperty("like_number", e.likers.size());
        return result;
    }

    private Object report(Call call) {
        User u = call.requireUser();
        String code = call.need("post_code");
        if (!posts.containsKey(code)) {
            throw new ApiError(404, "帖子不存在");
        }
        core.log("report of post " + code + " by " + u.auid);
        return null;
    }

    // ------------------------------------------------------------------ messages

    private List<JsonObject> messagesOf(User u) {
        List<JsonObject> list = messages.get(u.auid);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonObject seed : messageSeed) {
                JsonObject m = seed.deepCopy();
                m.addProperty("readflag", 0);
                m.addProperty("extras", seed.get("extras").toString());
                list.add(m);
            }
            messages.put(u.auid, list);
        }
        return list;
    }

    /**
     * LIFE_MESSAGE: content {firstdatetime, pageno, storecode} → {msg: [...]}, 10 a page, newest
     * first: page 1 up to firstdatetime, later pages older than firstdatetime (the last one shown).
     */
    private Object messageList(Call call) {
        User u = call.requireUser();
        String time = call.str("firstdatetime");
        boolean first = call.num("pageno", 1) <= 1;
        List<JsonObject> list = new ArrayList<>(messagesOf(u));
        list.sort((a, b) -> b.get("createdt").getAsString().compareTo(a.get("createdt").getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject m : list) {
            int cmp = time == null || time.isEmpty() ? -1 : m.get("createdt").getAsString().compareTo(time);
            if (out.size() < 10 && (cmp < 0 || (first && cmp == 0))) {
                out.add(m);
            }
        }
        JsonObject result = new JsonObject();
        result.add("msg", out);
        return result;
    }

    private Object messageRead(Call call) {
        User u = call.requireUser();
        String msgno = call.need("msgno");
        for (JsonObject m : messagesOf(u)) {
            if (msgno.equals(m.get("msgno").getAsString())) {
                m.addProperty("readflag", 1);
                JsonObject result = new JsonObject();
                result.addProperty("msgno", msgno);
                result.addProperty("readflag", 1);
                return result;
            }
        }
        throw new ApiError(404, "消息不存在");
    }

    /** GET_EXPRESS_DETAIL: content {code (express number), msgtype} → {title, detail (HTML)}. */
    private Object expressDetail(Call call) {
        JsonObject e = express.getAsJsonObject(call.need("code"));
        if (e == null) {
            throw new ApiError(404, "快递信息不存在");
        }
        JsonObject store = call.user() == null ? null : core.store(call.user().storecode);
        String where = store == null ? "门店" : store.get("name").getAsString();
        JsonObject result = new JsonObject();
        result.addProperty("title", e.get("company").getAsString() + "到店通知");
        result.addProperty("detail", "<h3>" + e.get("company").getAsString() + " " + e.get("trackno").getAsString() + "</h3>\r\n"
                + "<p>您的快递已到达" + where + "，取件码 <b>" + e.get("fetchcode").getAsString() + "</b>，请尽快领取。</p>");
        return result;
    }

    // ------------------------------------------------------------------ IM users

    /**
     * The profile of an IM user id as {auid (the id), nick_name, avatar_url}: an app user of that
     * auid, a store's shopkeeper, a forum author, else the id itself as the name.
     */
    private JsonObject imUser(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("auid", id);
        String name = id;
        String avatar = "";
        User u = core.user(id);
        if (u != null) {
            name = displayName(u);
            avatar = u.avatar;
        }
        for (JsonObject store : core.stores.values()) {
            if (id.equals(str(store, "shopkeeperimuserid"))) {
                name = store.get("name").getAsString() + "店长";
            }
        }
        for (JsonObject a : authors) {
            if (id.equals(str(a, "auid"))) {
                name = str(a, "nick_name");
                avatar = str(a, "avatar_url");
            }
        }
        o.addProperty("nick_name", name);
        o.addProperty("avatar_url", avatar);
        return o;
    }

    /** GET_IM_USERINFOS: content {userids: [...]} → {userinfo: [...]} in that order. */
    private Object imUsers(Call call) {
        JsonElement ids = call.content().get("userids");
        if (ids == null || !ids.isJsonArray()) {
            throw new ApiError(400, "缺少参数 userids");
        }
        JsonArray out = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            out.add(imUser(id.getAsString()));
        }
        JsonObject result = new JsonObject();
        result.add("userinfo", out);
        return result;
    }
}
