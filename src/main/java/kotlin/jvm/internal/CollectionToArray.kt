/*
 * Copies a collection into an array, using the reported size only as a starting capacity. The
 * iterator decides the final length, so the array grows by about half when more elements arrive
 * and is trimmed when fewer do. The second overload fills the caller's array when it is large
 * enough, and otherwise allocates one of the same component type.
 */
package kotlin.jvm.internal

object CollectionToArray {
    private val EMPTY = arrayOfNulls<Any>(0)

    @JvmStatic
    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) return EMPTY
        val it = collection.iterator()
        if (!it.hasNext()) return EMPTY
        val prevArray = arrayOfNulls<Any>(size)
        var length = 0
        var array = prevArray
        while (true) {
            array[length++] = it.next()
            if (length >= array.size) {
                if (!it.hasNext()) break

                // the collection yielded more elements than its reported size: grow by half
                var new_length = (length * 3 + 1).ushr(1)
                if (new_length <= length) {
                    if (length >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    new_length = Int.MAX_VALUE - 2
                }

                array = array.copyOf(new_length)
            } else if (!it.hasNext()) {
                // Fewer elements than reported: with size 5 and three elements yielded, the array
                // is cut to length 3.
                array = array.copyOf(length)
                break
            }
        }
        return array
    }

    @JvmStatic
    fun <T> toArray(collection: Collection<*>, array: Array<T>): Array<T> {
        var r: Array<T> = array
        val size = collection.size
        if (size == 0) {
            if (array.size > 0) r[0] = null as T

            return r
        }

        val it = collection.iterator()
        if (!it.hasNext()) {
            if (array.size > 0) r[0] = null as T
            return r
        }

        r = if (size <= array.size) {
            array
        } else {
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T>
        }

        var i = 0
        while (true) {
            r[i++] = it.next() as T

            if (i >= r.size) {
                if (!it.hasNext()) break

                // the collection yielded more elements than its reported size: grow by half
                var new_length = (i * 3 + 1).ushr(1)
                if (new_length <= i) {
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    new_length = Int.MAX_VALUE - 2
                }

                r = java.util.Arrays.copyOf<T>(r, new_length) as Array<T>
            } else if (!it.hasNext()) {
                // In the caller's array, null follows the last element; for example, three
                // elements in a length-5 array set r[3] to null. A newly allocated array is
                // trimmed instead.
                if (r === array) {
                    r[i] = null as T // null-terminate
                } else {
                    r = java.util.Arrays.copyOf<T>(r, i) as Array<T>
                }
                break
            }
        }
        return r
    }
}
