package app.util;

import com.google.gson.Gson;

public abstract class JsonUtils {
    /**
     * One Gson instance is shared, since Gson is thread-safe.
     */
    private static Gson gson = new Gson();
    /**
     * 把对象转换为Json的字符串
     *
     * @param obj
     * @return String
     */
    public static String toJson(Object obj) {
        return gson.toJson(obj);

    }

    /**
     * json字符串转成实体对象
     *
     * @param jsonString
     * @param cls
     * @return
     */
    public static <T> Object fromJson(String jsonString, Class<T> cls) {
        return gson.fromJson(jsonString, cls);
    }
}
