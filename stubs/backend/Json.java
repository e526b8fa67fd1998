/*
 * Stand-in for the app's server: a JSON object under construction (field names = the app's bean
 * field names), with the BaseResponse envelope (result, code, msg, data) and paging helpers.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class Json extends LinkedHashMap<String, Object> {

    static Json of(Object... pairs) {
        Json json = new Json();
        for (int i = 0; i < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return json;
    }

    Json with(String key, Object value) {
        put(key, value);
        return this;
    }

    /** Adds the fields of a part of the reference data. */
    Json withAll(JsonObject fields) {
        fields.entrySet().forEach(e -> put(e.getKey(), e.getValue()));
        return this;
    }

    static Json ok(Object data) {
        return ok("成功", data);
    }

    static Json ok(String msg, Object data) {
        return of("result", true, "code", "20000", "msg", msg, "data", data);
    }

    static Json fail(String msg) {
        return fail("20001", msg);
    }

    static Json fail(String code, String msg) {
        return of("result", false, "code", code, "msg", msg);
    }

    /** The rows of the requested page. */
    static <T> List<T> page(List<T> all, Req r) {
        int from = Math.min(all.size(), (r.page() - 1) * r.limit());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + r.limit())));
    }

    static int pageCount(List<?> all, Req r) {
        return (all.size() + r.limit() - 1) / r.limit();
    }
}
