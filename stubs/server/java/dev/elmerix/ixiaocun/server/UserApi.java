package dev.elmerix.ixiaocun.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.LongSupplier;

/**
 * The user: SMS code and sign-in, OAuth and IM tokens, profile, resident verification, store
 * contact, member page, addresses (with the counties and communities of the stores), parcels to
 * collect / collected / sent, feedback and the seller profile. Data: user.json (counties and
 * communities, registered users, parcels by receiver phone, sent parcels by sender phone, member
 * pages, seller remark).
 */
public class UserApi implements Module {
    /**
     * The server's clock in milliseconds. A test may move it forward to let SMS codes expire (and
     * must put it back).
     */
    public static LongSupplier clock = System::currentTimeMillis;

    static final int PAGE_SIZE = 5;

    private Core core;
    private JsonObject data;
    private long smsValidMillis;
    private final Random random = new Random();
    /** phone → {code, expires} of the last code sent. */
    private final Map<String, long[]> smsCodes = new HashMap<>();
    /** auid → the SMS code of its last sign-in (the OAuth password). */
    private final Map<String, String> passwords = new HashMap<>();
    /** county code → county {code, name, citycode, province, city, communities}. */
    private final Map<String, JsonObject> counties = new LinkedHashMap<>();
    /** auid → addresses {code, name, phone, countycode, communitycode, detail, defaulted}. */
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();
    /** auid → verification {auid, storecode, user_type, real_name, address, phonenumber, voucher}. */
    private final Map<String, JsonObject> auths = new HashMap<>();
    /** auid → seller profile {intro, photo, realname, alipay}. */
    private final Map<String, JsonObject> sellers = new HashMap<>();
    private final List<JsonObject> parcels = new ArrayList<>();
    private final List<JsonObject> sent = new ArrayList<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private long nextCode = 1;

    @Override
    public void register(Router r, Core core) {
        this.core = core;
        data = Core.data("user.json");
        smsValidMillis = data.get("smsvalidminutes").getAsLong() * 60_000L;
        for (JsonElement e : data.getAsJsonArray("counties")) {
            counties.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject seed = e.getAsJsonObject();
            User user = core.newUser(User.REGISTERED);
            user.phone = seed.get("phone").getAsString();
            user.nickname = seed.get("nickname").getAsString();
            user.gender = seed.get("gender").getAsString();
            user.memberlevel = seed.get("memberlevel").getAsInt();
            setStore(user, seed.get("storecode").getAsString());
            if (seed.has("seller")) {
                sellers.put(user.auid, seed.getAsJsonObject("seller").deepCopy());
            }
        }
        for (JsonElement e : data.getAsJsonArray("parcels")) {
            parcels.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("sent")) {
            sent.add(e.getAsJsonObject());
        }
        core.defaultAddress = auid -> {
            List<JsonObject> list = addressesOf(auid);
            for (JsonObject a : list) {
                if (a.get("defaulted").getAsBoolean()) {
                    return addressBean(a, null, null);
                }
            }
            return list.isEmpty() ? null : addressBean(list.get(0), null, null);
        };
        r.get("/auth2/services/sendsms", this::sendSms)
                .post("/v1/c/u/account/sign", this::signIn)
                .post("/oauth/token", this::token)
                .get("/v1/im/token", this::imToken)
                .post("/v1/c/u/detail", call -> userInfo(call.requireUser()))
                .post("/v1/user/:{auid}", this::updateUser)
                .get("/v1/user/:{auid}/comm", this::userComm)
                .post("/v1/user/service/authorize/:{auid}", this::commitAuth)
                .get("/v1/user/authorize/:{auid}/info", this::authInfo)
                .get("/v1/user/info/phone", this::authAddress)
                .post("/v1/c/s/contact/info", this::storeContact)
                .get("/v1/c/u/member/detail", this::memberPage)
                .post("/v1/c/u/address/list", this::addressList)
                .post("/v1/c/u/address/add", call -> saveAddress(call, true))
                .post("/v1/c/u/address/modify", call -> saveAddress(call, false))
                .post("/v1/c/u/address/delete", this::deleteAddress)
                .post("/v1/c/u/county/store", this::countiesOfStore)
                .post("/v1/c/u/community/county", this::communitiesOfCounty)
                .get("/v1/package/ep/user/total", this::parcelTotal)
                .get("/v1/package/ep/user/:{auid}", this::parcelList)
                .post("/v1/c/express/send/list", this::sentList)
                .post("/v1/c/express/send/trace", this::sentTrace)
                .post("/v1/support/service/feedback", this::feedback)
                .post("/v1/activity/seller/query", this::sellerInfo)
                .post("/v1/activity/seller/post", this::editSeller)
                .post("/v1/activity/seller/warn", call -> {
                    JsonObject result = new JsonObject();
                    result.addProperty("msg", data.get("sellerremark").getAsString());
                    return result;
                });
    }

    // ---------------------------------------------------------------- sign-in and tokens

    /** A failure for the requests that read the whole body: only error_code marks it. */
    private static Reply failure(int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("error_code", code);
        body.addProperty("ret_code", code);
        body.addProperty("err_msg", msg);
        return Reply.json(body);
    }

    private static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** ?phonenumber=P → a new 6-digit code for P, written to the log, valid for smsvalidminutes. */
    private Object sendSms(Call call) {
        String phone = call.str("phonenumber");
        if (!isMobile(phone)) {
            return failure(400, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new long[]{Long.parseLong(code), clock.getAsLong() + smsValidMillis});
        core.log("短信验证码 " + code + " 已发送至 " + phone + "（" + smsValidMillis / 60_000 + " 分钟内有效）");
        JsonObject result = new JsonObject();
        result.addProperty("phonenumber", phone);
        return result;
    }

    /**
     * {phone, code, auid} → LoginBean {auid, type, samestore, storecode, storename, forumcode}.
     * The phone's registered user signs in (samestore tells whether it is bound to the caller's
     * store); an unknown phone registers the caller's guest. Without a known guest the phone is
     * registered as a new user with no store: ret_code 1001 with the new auid as err_msg.
     */
    private Object signIn(Call call) {
        String phone = call.str("phone");
        if (phone == null || phone.isEmpty()) {
            throw new ApiError(1005, "请输入手机号");
        }
        String code = call.need("code");
        long[] sms = smsCodes.get(phone);
        if (sms == null || !String.format("%06d", sms[0]).equals(code)) {
            throw new ApiError(1003, "验证码错误，请重新输入");
        }
        if (clock.getAsLong() > sms[1]) {
            throw new ApiError(1004, "验证码已过期，请重新获取");
        }
        smsCodes.remove(phone);
        User caller = core.user(call.str("auid"));
        User user = null;
        for (User u : core.users.values()) {
            if (u.type == User.REGISTERED && phone.equals(u.phone)) {
                user = u;
            }
        }
        boolean samestore = true;
        if (user == null && caller == null) {
            user = core.newUser(User.REGISTERED);
            user.phone = phone;
            passwords.put(user.auid, code);
            throw new ApiError(1001, user.auid);
        } else if (user == null) {
            // The caller's guest becomes the phone's user; a caller signed in with another phone
            // gets a new user at its store.
            if (caller.type == User.GUEST) {
                user = caller;
                user.type = User.REGISTERED;
            } else {
                user = core.newUser(User.REGISTERED);
                setStore(user, caller.storecode);
            }
            user.phone = phone;
            if (user.nickname.isEmpty()) {
                user.nickname = "小村" + phone.substring(7);
            }
        } else if (user.storecode.isEmpty()) {
            setStore(user, caller == null ? "" : caller.storecode);
        } else {
            samestore = caller == null || user.storecode.equals(caller.storecode);
        }
        passwords.put(user.auid, code);
        JsonObject store = core.store(user.storecode);
        JsonObject result = new JsonObject();
        result.addProperty("auid", user.auid);
        result.addProperty("type", user.type);
        result.addProperty("samestore", samestore);
        result.addProperty("storecode", user.storecode);
        result.addProperty("storename", store == null ? "" : store.get("name").getAsString());
        result.addProperty("forumcode", user.forumcode);
        return result;
    }

    private void setStore(User user, String storecode) {
        JsonObject store = core.store(storecode);
        user.storecode = store == null ? "" : storecode;
        user.forumcode = store == null ? "" : store.get("forumcode").getAsString();
    }

    /**
     * OAuth token (no envelope): grant_type password (username = auid, password = the SMS code of
     * its last sign-in) → {access_token, refresh_token}.
     */
    private Object token(Call call) {
        String grant = call.str("grant_type");
        if (!"password".equals(grant)) {
            return failure(400, "不支持的 grant_type: " + grant);
        }
        String auid = call.str("username");
        String password = call.str("password");
        if (core.user(auid) == null || password == null || !password.equals(passwords.get(auid))) {
            return failure(401, "用户名或密码错误");
        }
        Core.Session session = core.newSession(auid);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", session.accessToken);
        body.addProperty("refresh_token", session.refreshToken);
        return Reply.json(body);
    }

    /** The caller's IM token `<userid>.<random>` with its IM id, nickname and avatar. */
    private Object imToken(Call call) {
        User user = call.requireUser();
        JsonObject result = new JsonObject();
        result.addProperty("auid", user.auid);
        result.addProperty("userid", user.auid);
        result.addProperty("nickname", user.nickname);
        result.addProperty("avatar", user.avatar);
        result.addProperty("token", user.auid + "." + UUID.randomUUID().toString().replace("-", ""));
        return result;
    }

    // ---------------------------------------------------------------- profile

    /** UserInfo {auid, nickname, avatarurl, avatar_url, memberlevel, gender, phone, addressnum, store, defaultaddress}. */
    private JsonObject userInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("auid", user.auid);
        info.addProperty("nickname", user.nickname);
        info.addProperty("avatarurl", user.avatar);
        info.addProperty("avatar_url", user.avatar);
        info.addProperty("memberlevel", user.memberlevel);
        info.addProperty("gender", user.gender);
        info.addProperty("phone", user.phone);
        List<JsonObject> list = addressesOf(user.auid);
        info.addProperty("addressnum", list.size());
        JsonObject store = core.store(user.storecode);
        JsonObject s = new JsonObject();
        s.addProperty("code", user.storecode);
        for (String key : new String[]{"name", "address", "phone"}) {
            s.addProperty(key, store == null ? "" : store.get(key).getAsString());
        }
        info.add("store", s);
        for (JsonObject a : list) {
            if (a.get("defaulted").getAsBoolean()) {
                JsonObject county = counties.get(a.get("countycode").getAsString());
                JsonObject d = new JsonObject();
                d.addProperty("provincename", county.get("province").getAsString());
                d.addProperty("cityname", county.get("city").getAsString());
                d.addProperty("countycode", Long.parseLong(county.get("code").getAsString()));
                d.addProperty("countyname", county.get("name").getAsString());
                d.addProperty("commcode", Long.parseLong(a.get("communitycode").getAsString()));
                d.addProperty("commname", community(county, a.get("communitycode").getAsString()).get("name").getAsString());
                info.add("defaultaddress", d);
            }
        }
        return info;
    }

    /**
     * operator=update, content = the whole UserInfo or some of {nickname | nick_name, gender,
     * avatarurl | avatar_url} → the updated UserInfo.
     */
    private Object updateUser(Call call) {
        User user = core.user(call.path("auid"));
        if (user == null || user != call.user()) {
            throw new ApiError(401, "用户不存在");
        }
        JsonObject c = call.content();
        String nickname = text(c, "nickname", text(c, "nick_name", null));
        if (nickname != null) {
            if (nickname.trim().isEmpty()) {
                throw new ApiError(400, "昵称不能为空");
            }
            user.nickname = nickname.trim();
        }
        String gender = text(c, "gender", null);
        if (gender != null && !gender.isEmpty()) {
            if (!gender.equals("male") && !gender.equals("female")) {
                throw new ApiError(400, "性别不正确: " + gender);
            }
            user.gender = gender;
        }
        String avatar = text(c, "avatarurl", text(c, "avatar_url", null));
        if (avatar != null) {
            user.avatar = avatar;
        }
        return userInfo(user);
    }

    private static String text(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    /** The user of that auid; ret_code 404 "用户不存在" when there is none. */
    private User userOf(String auid) {
        User user = core.user(auid);
        if (user == null) {
            throw new ApiError(404, "用户不存在");
        }
        return user;
    }

    /** Another user's public info {auid, nick_name, avatar_url, gender, storecode}. */
    private Object userComm(Call call) {
        User user = userOf(call.path("auid"));
        JsonObject result = new JsonObject();
        result.addProperty("auid", user.auid);
        result.addProperty("nick_name", user.nickname);
        result.addProperty("avatar_url", user.avatar);
        result.addProperty("gender", user.gender);
        result.addProperty("storecode", user.storecode);
        return result;
    }

    // ---------------------------------------------------------------- verification

    /**
     * operator=create, content {auid, storecode, user_type lesses|homeholder, real_name,
     * address {building, unit, room}, phonenumber, voucher [{url}]} → saved for the auid.
     */
    private Object commitAuth(Call call) {
        User user = core.user(call.path("auid"));
        if (user == null) {
            return failure(401, "用户不存在");
        }
        JsonObject c = call.content();
        JsonObject address = c.has("address") ? c.getAsJsonObject("address") : new JsonObject();
        if (text(c, "real_name", "").isEmpty()) {
            return failure(400, "请输入真实姓名");
        }
        for (String key : new String[]{"building", "unit", "room"}) {
            if (text(address, key, "").isEmpty()) {
                return failure(400, "请输入完整的住址");
            }
        }
        if (!c.has("voucher") || c.getAsJsonArray("voucher").size() == 0) {
            return failure(400, "请上传认证图片");
        }
        String type = text(c, "user_type", "");
        if (!type.equals("lesses") && !type.equals("homeholder")) {
            return failure(400, "住户类型不正确: " + type);
        }
        JsonObject auth = c.deepCopy();
        auth.addProperty("state", "verifying");
        auths.put(user.auid, auth);
        JsonObject result = new JsonObject();
        result.addProperty("state", "verifying");
        return result;
    }

    /** AuthInfo {real_name, phone, role {code: 1 tenant, 2 owner, 0 none}, voucher [{url}]}. */
    private Object authInfo(Call call) {
        User user = userOf(call.path("auid"));
        JsonObject auth = auths.get(user.auid);
        JsonObject result = new JsonObject();
        JsonObject role = new JsonObject();
        result.addProperty("real_name", auth == null ? "" : text(auth, "real_name", ""));
        result.addProperty("phone", auth == null ? user.phone : text(auth, "phonenumber", user.phone));
        role.addProperty("code", auth == null ? 0 : "lesses".equals(text(auth, "user_type", "")) ? 1 : 2);
        result.add("role", role);
        result.add("voucher", auth == null ? new JsonArray() : auth.getAsJsonArray("voucher").deepCopy());
        return result;
    }

    /** ?phone=P → {building, unit, room} of the verification given with that phone. */
    private Object authAddress(Call call) {
        String phone = call.need("phone");
        JsonObject result = new JsonObject();
        for (String key : new String[]{"building", "unit", "room"}) {
            result.addProperty(key, "");
        }
        for (JsonObject auth : auths.values()) {
            if (phone.equals(text(auth, "phonenumber", ""))) {
                for (String key : new String[]{"building", "unit", "room"}) {
                    result.addProperty(key, text(auth.getAsJsonObject("address"), key, ""));
                }
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- store contact, member page

    /** {storecode} → {phone, shopkeeperimuserid} of the store. */
    private Object storeContact(Call call) {
        JsonObject store = core.requireStore(call.need("storecode"));
        JsonObject result = new JsonObject();
        result.addProperty("phone", store.get("phone").getAsString());
        result.addProperty("shopkeeperimuserid", store.get("shopkeeperimuserid").getAsString());
        return result;
    }

    /** {memberlevel, content}: the caller's level and the page (HTML) of that level. */
    private Object memberPage(Call call) {
        User user = call.requireUser();
        JsonObject pages = data.getAsJsonObject("vip");
        String level = String.valueOf(Math.min(user.memberlevel, pages.size() - 1));
        JsonObject result = new JsonObject();
        result.addProperty("memberlevel", user.memberlevel);
        result.addProperty("content", pages.get(level).getAsString());
        return result;
    }

    // ---------------------------------------------------------------- addresses

    private List<JsonObject> addressesOf(String auid) {
        List<JsonObject> list = addresses.get(auid);
        if (list == null) {
            list = new ArrayList<>();
            addresses.put(auid, list);
        }
        return list;
    }

    private static JsonObject community(JsonObject county, String code) {
        for (JsonElement e : county.getAsJsonArray("communities")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** AddressBean {code, name, phone, province, city, county, countycode, community, communitycode, detail, defaulted, samecity, selected}. */
    private JsonObject addressBean(JsonObject a, String storecode, String selected) {
        JsonObject county = counties.get(a.get("countycode").getAsString());
        JsonObject store = core.store(storecode);
        JsonObject bean = a.deepCopy();
        bean.addProperty("province", county.get("province").getAsString());
        bean.addProperty("city", county.get("city").getAsString());
        bean.addProperty("county", county.get("name").getAsString());
        bean.addProperty("community", community(county, a.get("communitycode").getAsString()).get("name").getAsString());
        bean.addProperty("samecity", store != null && store.get("citycode").getAsString().equals(county.get("citycode").getAsString()));
        bean.addProperty("selected", a.get("code").getAsString().equals(selected));
        return bean;
    }

    /**
     * {storecode[, ordercode]} → {address: [...]}, the default first; samecity against the store's
     * city; selected = the address of the order, if it names one.
     */
    private Object addressList(Call call) {
        User user = call.requireUser();
        String storecode = call.str("storecode");
        JsonObject order = core.orders.get(String.valueOf(call.str("ordercode")));
        String selected = order == null ? null : text(order, "addresscode", null);
        JsonArray list = new JsonArray();
        for (JsonObject a : addressesOf(user.auid)) {
            if (a.get("defaulted").getAsBoolean()) {
                list.add(addressBean(a, storecode, selected));
            }
        }
        for (JsonObject a : addressesOf(user.auid)) {
            if (!a.get("defaulted").getAsBoolean()) {
                list.add(addressBean(a, storecode, selected));
            }
        }
        JsonObject result = new JsonObject();
        result.add("address", list);
        return result;
    }

    /**
     * {[addresscode,] name, phone, countycode, communitycode, detail, defaulted, storecode} → the
     * saved AddressBean. The first address is the default; a new default clears the old one.
     */
    private Object saveAddress(Call call, boolean add) {
        User user = call.requireUser();
        List<JsonObject> list = addressesOf(user.auid);
        JsonObject a;
        if (add) {
            a = new JsonObject();
            a.addProperty("code", String.valueOf(nextCode++));
        } else {
            a = find(list, call.need("addresscode"));
        }
        String name = call.need("name");
        String phone = call.str("phone");
        if (!isMobile(phone)) {
            throw new ApiError(400, "手机号格式不正确");
        }
        JsonObject county = counties.get(call.need("countycode"));
        String communitycode = call.need("communitycode");
        if (county == null || community(county, communitycode) == null) {
            throw new ApiError(400, "所选小区不存在");
        }
        a.addProperty("name", name);
        a.addProperty("phone", phone);
        a.addProperty("countycode", county.get("code").getAsString());
        a.addProperty("communitycode", communitycode);
        a.addProperty("detail", call.need("detail"));
        boolean defaulted = "true".equals(call.str("defaulted"));
        if (defaulted) {
            for (JsonObject other : list) {
                other.addProperty("defaulted", false);
            }
        }
        a.addProperty("defaulted", defaulted);
        if (add) {
            list.add(a);
        }
        keepOneDefault(list);
        return addressBean(a, call.str("storecode"), null);
    }

    private static JsonObject find(List<JsonObject> list, String code) {
        for (JsonObject a : list) {
            if (a.get("code").getAsString().equals(code)) {
                return a;
            }
        }
        throw new ApiError(404, "地址不存在");
    }

    /** When no address is the default any more, the oldest one becomes it. */
    private static void keepOneDefault(List<JsonObject> list) {
        for (JsonObject a : list) {
            if (a.get("defaulted").getAsBoolean()) {
                return;
            }
        }
        if (!list.isEmpty()) {
            list.get(0).addProperty("defaulted", true);
        }
    }

    /** {addresscode} → removed from the caller's addresses. */
    private Object deleteAddress(Call call) {
        User user = call.requireUser();
        List<JsonObject> list = addressesOf(user.auid);
        list.remove(find(list, call.need("addresscode")));
        keepOneDefault(list);
        return null;
    }

    /** {storecode} → {county: [{code, name, province, city, citycode}]}, the counties of the store's city. */
    private Object countiesOfStore(Call call) {
        JsonObject store = core.requireStore(call.need("storecode"));
        JsonArray list = new JsonArray();
        for (JsonObject county : counties.values()) {
            if (county.get("citycode").getAsString().equals(store.get("citycode").getAsString())) {
                JsonObject c = county.deepCopy();
                c.remove("communities");
                list.add(c);
            }
        }
        JsonObject result = new JsonObject();
        result.add("county", list);
        return result;
    }

    /** {countycode} → {community: [{code, name}]}. */
    private Object communitiesOfCounty(Call call) {
        JsonObject county = counties.get(call.need("countycode"));
        if (county == null) {
            throw new ApiError(404, "区县不存在");
        }
        JsonObject result = new JsonObject();
        result.add("community", county.getAsJsonArray("communities").deepCopy());
        return result;
    }

    // ---------------------------------------------------------------- parcels

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(clock.getAsLong()));
    }

    /**
     * One page (PAGE_SIZE, pageno from 1) of the rows whose timeKey is not after firstdatetime
     * (now when empty), latest first → {parcel: [...], page: {firstdatetime, pagesize, pageno}}.
     */
    private static JsonObject page(List<JsonObject> rows, String timeKey, String firstdatetime, long pageno) {
        String anchor = firstdatetime == null || firstdatetime.isEmpty() ? now() : firstdatetime;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            if (row.get(timeKey).getAsString().compareTo(anchor) <= 0) {
                list.add(row);
            }
        }
        list.sort((a, b) -> b.get(timeKey).getAsString().compareTo(a.get(timeKey).getAsString()));
        if (pageno < 1) {
            throw new ApiError(400, "pageno 从 1 开始");
        }
        JsonArray items = new JsonArray();
        for (int i = (int) ((pageno - 1) * PAGE_SIZE); i < list.size() && i < pageno * PAGE_SIZE; i++) {
            items.add(list.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("firstdatetime", anchor);
        page.addProperty("pagesize", PAGE_SIZE);
        page.addProperty("pageno", pageno);
        JsonObject result = new JsonObject();
        result.add("parcel", items);
        result.add("page", page);
        return result;
    }

    private List<JsonObject> parcelsOf(User user, boolean received) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : parcels) {
            if (!user.phone.isEmpty() && user.phone.equals(p.get("receiverPhone").getAsString())
                    && received != p.get("receiveTime").getAsString().isEmpty()) {
                JsonObject row = p.deepCopy();
                JsonObject addr = new JsonObject();
                addr.addProperty("address", p.get("address").getAsString());
                row.add("addr", addr);
                list.add(row);
            }
        }
        return list;
    }

    /** {total}: the caller's parcels waiting to be collected. */
    private Object parcelTotal(Call call) {
        JsonObject result = new JsonObject();
        result.addProperty("total", parcelsOf(call.requireUser(), false).size());
        return result;
    }

    /** ?code=tobereceived|received&firstdatetime&pageno → a page of the user's parcels (by bookinTime). */
    private Object parcelList(Call call) {
        User user = userOf(call.path("auid"));
        String code = call.need("code");
        if (!code.equals("tobereceived") && !code.equals("received")) {
            throw new ApiError(400, "code 不正确: " + code);
        }
        return page(parcelsOf(user, code.equals("received")), "bookinTime", call.str("firstdatetime"), call.num("pageno", 1));
    }

    /** storecode, firstdatetime, pageno → a page of the parcels the caller sent (by regtime). */
    private Object sentList(Call call) {
        User user = call.requireUser();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : sent) {
            if (!user.phone.isEmpty() && user.phone.equals(s.get("senderphone").getAsString())) {
                JsonObject row = s.deepCopy();
                row.remove("flow");
                row.addProperty("senderauid", user.auid);
                list.add(row);
            }
        }
        return page(list, "regtime", call.str("firstdatetime"), call.num("pageno", 1));
    }

    /** parcelno → {parcelno, ecname, ectrackno, flow: [{status, time}]} of a parcel the caller sent. */
    private Object sentTrace(Call call) {
        User user = call.requireUser();
        String parcelno = call.need("parcelno");
        for (JsonObject s : sent) {
            if (s.get("parcelno").getAsString().equals(parcelno) && user.phone.equals(s.get("senderphone").getAsString())) {
                JsonObject result = new JsonObject();
                for (String key : new String[]{"parcelno", "ecname", "ectrackno"}) {
                    result.add(key, s.get(key));
                }
                result.add("flow", s.get("flow").deepCopy());
                return result;
            }
        }
        throw new ApiError(404, "寄件不存在: " + parcelno);
    }

    // ---------------------------------------------------------------- feedback

    /** operator=create, content {auid, desc, pic (picture URLs joined by ","), phone} → stored and logged. */
    private Object feedback(Call call) {
        String desc = call.str("desc");
        if (desc == null || desc.trim().isEmpty()) {
            throw new ApiError(400, "反馈内容不能为空");
        }
        JsonObject f = call.content().deepCopy();
        f.addProperty("time", now());
        feedbacks.add(f);
        core.log("意见反馈 #" + feedbacks.size() + " 来自 " + call.str("auid") + "（" + call.str("phone") + "）: " + desc + " 图片: " + call.str("pic"));
        JsonObject result = new JsonObject();
        result.addProperty("code", feedbacks.size());
        return result;
    }

    // ---------------------------------------------------------------- seller profile

    /** auid → UserInfo2 {auid, userid, nickname, avatar, photo, intro, realname, alipay, address, phone, state}. */
    private Object sellerInfo(Call call) {
        User user = userOf(call.need("auid"));
        JsonObject seller = sellers.containsKey(user.auid) ? sellers.get(user.auid) : new JsonObject();
        JsonObject store = core.store(user.storecode);
        JsonObject info = new JsonObject();
        info.addProperty("auid", user.auid);
        info.addProperty("userid", user.auid);
        info.addProperty("nickname", user.nickname);
        info.addProperty("avatar", user.avatar);
        info.addProperty("address", store == null ? "" : store.get("name").getAsString());
        info.addProperty("phone", user.phone);
        boolean complete = true;
        for (String key : new String[]{"intro", "photo", "realname", "alipay"}) {
            String value = text(seller, key, "");
            info.addProperty(key, key.equals("photo") ? core.url(value) : value);
            complete &= !value.isEmpty();
        }
        info.addProperty("state", complete);
        return info;
    }

    /** Form fields of UserInfo2 (intro, photo, realname, alipay) → the caller's seller profile. */
    private Object editSeller(Call call) {
        User user = call.requireUser();
        JsonObject seller = new JsonObject();
        for (String key : new String[]{"intro", "photo", "realname", "alipay"}) {
            String value = call.str(key);
            if (value == null || value.trim().isEmpty() || value.equals("null")) {
                throw new ApiError(400, "卖家信息不完整: " + key);
            }
            seller.addProperty(key, value.trim());
        }
        sellers.put(user.auid, seller);
        JsonObject result = new JsonObject();
        result.addProperty("state", true);
        return result;
    }
}
