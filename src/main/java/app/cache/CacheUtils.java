package app.cache;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Small helpers of the cache classes.
 */
final class CacheUtils {

    private CacheUtils() {
    }

    static <T> Queue<T> createQueue(int size) {
        return new ArrayDeque<>(size);
    }

    static boolean equalsNullable(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
