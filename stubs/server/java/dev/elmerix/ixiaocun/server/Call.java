package dev.elmerix.ixiaocun.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as a handler sees it: method, path, path/query/form parameters, the JSON of the form
 * field "content", headers (auid, Authorization: Bearer) and the raw body.
 */
public final class Call {
    public final String method;
    /** Decoded path, without the query string. */
    public final String path;
    public final Core core;
    private final Map<String, String> pathParams;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final Headers headers;
    private final byte[] body;
    private JsonObject content;

    Call(String method, String path, String rawQuery, Headers headers, byte[] body,
         Map<String, String> pathParams, Core core) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.pathParams = pathParams;
        this.core = core;
        this.query = parseForm(rawQuery);
        String type = header("Content-Type");
        this.form = type != null && type.startsWith("application/x-www-form-urlencoded")
                ? parseForm(new String(body, StandardCharsets.UTF_8)) : Collections.<String, String>emptyMap();
    }

    /** A path parameter of the route pattern ({name} or %1$s as "1"). */
    public String path(String name) {
        return pathParams.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    /** A field of an application/x-www-form-urlencoded body. */
    public String form(String name) {
        return form.get(name);
    }

    /** The JSON object in the form (or query) field "content"; an empty object when absent. */
    public JsonObject content() {
        if (content == null) {
            String text = form.containsKey("content") ? form.get("content") : query.get("content");
            if (text == null || text.trim().isEmpty()) {
                content = new JsonObject();
            } else {
                JsonElement parsed;
                try {
                    parsed = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw new ApiError(400, "content is not JSON: " + text);
                }
                if (!parsed.isJsonObject()) {
                    throw new ApiError(400, "content is not a JSON object: " + text);
                }
                content = parsed.getAsJsonObject();
            }
        }
        return content;
    }

    /**
     * A request value by name, looked up in content, then the form, the query and the path
     * parameters; null when absent or JSON null. Non-string JSON values come as their text.
     */
    public String str(String name) {
        JsonElement e = content().get(name);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        if (query.containsKey(name)) {
            return query.get(name);
        }
        return pathParams.get(name);
    }

    /** Like str, but a missing or empty value answers ret_code 400 "缺少参数 name". */
    public String need(String name) {
        String v = str(name);
        if (v == null || v.isEmpty()) {
            throw new ApiError(400, "缺少参数 " + name);
        }
        return v;
    }

    /** str as a number; def when absent or empty, ret_code 400 when not a number. */
    public long num(String name, long def) {
        String v = str(name);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数 " + name + " 不是数字: " + v);
        }
    }

    /** A request header (names are case-insensitive); null when absent. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    public byte[] body() {
        return body;
    }

    /** The header auid, null when absent or empty. */
    public String auid() {
        String auid = header("auid");
        return auid == null || auid.isEmpty() ? null : auid;
    }

    /** The token of "Authorization: Bearer <token>", null when absent or empty. */
    public String token() {
        String auth = header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        String token = auth.substring(7).trim();
        return token.isEmpty() ? null : token;
    }

    /** The session of the bearer token, null when there is none or it is unknown. */
    public Core.Session session() {
        String token = token();
        return token == null ? null : core.sessions.get(token);
    }

    /** The caller: the user of a known bearer token, else the user of the auid header, else null. */
    public User user() {
        Core.Session session = session();
        if (session != null) {
            return core.users.get(session.auid);
        }
        String auid = auid();
        return auid == null ? null : core.users.get(auid);
    }

    /** user(), or ret_code 401 "用户不存在" when the caller is unknown. */
    public User requireUser() {
        User user = user();
        if (user == null) {
            throw new ApiError(401, "用户不存在");
        }
        return user;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
