/*
 * Creates an Android ArraySet presized to the given initial capacity.
 */
package app.collection;

import android.util.ArraySet;

public abstract class  CollectionUtils {
    public static ArraySet newArraySet(int initCapacity){
        return new ArraySet(initCapacity);
    }
}
