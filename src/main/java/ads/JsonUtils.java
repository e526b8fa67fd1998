/*
 * Converts objects to and from JSON through one shared Gson instance; each public method forwards
 * to a private one that makes the call.
 */
package ads;

import com.google.gson.Gson;

public abstract class JsonUtils {
    public static final Gson gson = new Gson();

    /**
     * Callers cast the untyped result to cls themselves.
     */
    public static Object fromJson(String json, Class cls) {
        return fromJsonImpl(json, cls);
    }

    public static String toJson(Object obj) {
        return toJsonImpl(obj);
    }

    private static Object fromJsonImpl(String json, Class cls) {
        return gson.fromJson(json, cls);
    }

    private static String toJsonImpl(Object obj) {
        return gson.toJson(obj);
    }
}
