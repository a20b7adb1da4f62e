package dev.elmerix.ixiaocun.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes a request by method and path. A pattern is the URL path as the app builds it, with
 * parameters written as {name} (one path segment or the rest of one, e.g. "/v1/user/:{auid}/comm"
 * for the literal-colon ids, "/v1/forum/post/{code}" for ids appended after "/"), {name*} (the
 * rest of the path, slashes included) or %1$s (as in Constant's templates; named "1"). A query
 * string in the pattern is ignored: query values are read with Call.query. When several routes
 * match, the one with the most literal characters wins.
 */
public final class Router {

    /** Returns the result payload, a Reply, or null (= empty result object). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    static final class Route {
        final String method;
        final String pattern;
        final Pattern regex;
        final List<String> names = new ArrayList<>();
        final int literal;
        final Handler handler;
        final String owner;

        Route(String method, String pattern, Handler handler, String owner) {
            this.method = method;
            this.handler = handler;
            this.owner = owner;
            int q = pattern.indexOf('?');
            this.pattern = q >= 0 ? pattern.substring(0, q) : pattern;
            Matcher m = PARAM.matcher(this.pattern);
            StringBuilder re = new StringBuilder();
            int last = 0;
            int literal = 0;
            while (m.find()) {
                re.append(Pattern.quote(this.pattern.substring(last, m.start())));
                literal += m.start() - last;
                names.add(m.group(1) != null ? m.group(1) : m.group(3));
                re.append("*".equals(m.group(2)) ? "(.*)" : "([^/]+)");
                last = m.end();
            }
            re.append(Pattern.quote(this.pattern.substring(last)));
            this.literal = literal + this.pattern.length() - last;
            this.regex = Pattern.compile(re.toString());
        }
    }

    private static final Pattern PARAM = Pattern.compile("\\{(\\w+)(\\*?)}|%(\\d+)\\$s");

    private final List<Route> routes = new ArrayList<>();
    String owner = "";

    public Router get(String pattern, Handler handler) {
        return add("GET", pattern, handler);
    }

    public Router post(String pattern, Handler handler) {
        return add("POST", pattern, handler);
    }

    /** Any method: for endpoints that callers reach both by GET and POST. */
    public Router any(String pattern, Handler handler) {
        return add(null, pattern, handler);
    }

    private Router add(String method, String pattern, Handler handler) {
        Route route = new Route(method, pattern, handler, owner);
        for (Route r : routes) {
            boolean sameMethod = r.method == null || method == null || r.method.equals(method);
            if (sameMethod && r.regex.pattern().equals(route.regex.pattern())) {
                throw new IllegalStateException("route " + pattern + " registered by both " + r.owner + " and " + owner);
            }
        }
        routes.add(route);
        return this;
    }

    /** The best route for method and path, its path parameters put into params; null if none. */
    Route find(String method, String path, Map<String, String> params) {
        Route best = null;
        Matcher bestMatch = null;
        for (Route r : routes) {
            if (r.method != null && !r.method.equals(method)) {
                continue;
            }
            Matcher m = r.regex.matcher(path);
            if (m.matches() && (best == null || r.literal > best.literal)) {
                best = r;
                bestMatch = m;
            }
        }
        if (best != null) {
            for (int i = 0; i < best.names.size(); i++) {
                params.put(best.names.get(i), bestMatch.group(i + 1));
            }
        }
        return best;
    }

    /** Methods that some route accepts for this path (for the "no route" message). */
    List<String> methodsFor(String path) {
        List<String> methods = new ArrayList<>();
        for (Route r : routes) {
            if (r.regex.matcher(path).matches()) {
                methods.add(r.method == null ? "any" : r.method);
            }
        }
        return methods;
    }
}
