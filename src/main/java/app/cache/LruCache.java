/*
 * Keeps key-value pairs in an access-ordered LinkedHashMap and evicts the least recently used
 * entries once the summed item sizes pass maxSize. Sizes come from getItemSize, which is 1 per
 * item unless a subclass overrides it. Evictions, and replacements by a value that is not equal,
 * are reported through onItemEvicted.
 */
package app.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache {
    /**
     * The true flag orders iteration by access, so the iterator's first entry is always the least
     * recently used one.
     */
    private final Map cache = new LinkedHashMap(100, 0.75F, true);
    private long currentSize;
    private long maxSize;
    private final long initialMaxSize;

    public LruCache(long size) {
        this.initialMaxSize = size;
        this.maxSize = size;
    }

    private void trimToMaxSize() {
        // 内存缓存的大小超出了，移除最不经常用的
        this.trimToSize(this.maxSize);
    }

    public void clear() {
        // 清理所有
        this.trimToSize(0L);
    }

    public synchronized Object get(Object key) {
        // 获取
        return this.cache.get(key);
    }

    public synchronized long getMaxSize() {
        return this.maxSize;
    }

    protected int getItemSize(Object value) {
        // 获取指定的 value 的大小
        return 1;
    }

    protected void onItemEvicted(Object key, Object value) {
        // 当值被剔除或被替换时，会调用该方法
    }


    public synchronized Object put(Object key, Object value) {
        long itemSize = (long) this.getItemSize(value);
        // An item as large as the whole cap is never stored but is handed straight to
        // onItemEvicted; e.g. size 10 with maxSize 10 is rejected.
        if (itemSize >= this.maxSize) {
            this.onItemEvicted(key, value);
            return null;
        } else {
            if (value != null) {
                this.currentSize += itemSize;
            }

            Object previous = this.cache.put(key, value);
            if (previous != null) {
                // The old value's size is taken back out so that a replaced key is not counted
                // twice.
                this.currentSize -= (long) this.getItemSize(previous);
                if (!previous.equals(value)) {
                    this.onItemEvicted(key, previous);
                }
            }

            this.trimToMaxSize();
            return previous;
        }
    }

    public synchronized Object remove(Object key) {
        Object removed = this.cache.remove(key);
        if (removed != null) {
            this.currentSize -= (long) this.getItemSize(removed);
        }

        return removed;
    }

    protected synchronized void trimToSize(long size) {
        // Drops the head entry on each pass until the total fits; clear passes 0, so every entry
        // goes.
        while (this.currentSize > size) {
            Iterator iterator = this.cache.entrySet().iterator();
            Map.Entry entry = (Map.Entry) iterator.next();
            Object value = entry.getValue();
            this.currentSize -= (long) this.getItemSize(value);
            Object key = entry.getKey();
            iterator.remove();
            this.onItemEvicted(key, value);
        }

    }
}
