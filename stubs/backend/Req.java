/*
 * Stand-in for the app's server: one request to it, as the method, the path without its leading
 * slash, the query and form parameters merged into one map, and the raw body (for uploads).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

final class Req {
    final String method;
    final String path;
    final Map<String, String> p = new HashMap<>();
    final byte[] body;
    /** The body was a form (its fields are in p), not raw bytes. */
    boolean form;

    private Req(String method, String path, byte[] body) {
        this.method = method;
        this.path = path;
        this.body = body;
    }

    static Req read(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath().substring(1), body);
        r.parse(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            r.form = true;
            r.parse(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private void parse(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The parameter, trimmed; "" when absent. */
    String s(String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    boolean has(String key) {
        return !s(key).isEmpty();
    }

    int i(String key, int fallback) {
        try {
            return Integer.parseInt(s(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    double d(String key, double fallback) {
        try {
            return Double.parseDouble(s(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A phone number sent as a key: the SMS and login endpoints take it Base64-encoded
     * (SignUtil.sign / StringEncoder.encode); a plain number is taken as it is.
     */
    String phone(String key) {
        String v = s(key);
        if (v.matches("1\\d{10}")) {
            return v;
        }
        try {
            return new String(Base64.getDecoder().decode(v), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    /** The member the request names (member_id, else user_id), or null. */
    Store.Member member() {
        return Store.db.member(has("member_id") ? s("member_id") : s("user_id"));
    }

    /** Paging: page from 1, limit rows. */
    int page() {
        return Math.max(1, i("page", 1));
    }

    int limit() {
        return Math.max(1, i("limit", 20));
    }
}
