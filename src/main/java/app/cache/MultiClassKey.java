/*
 * Mutable key made of two or three classes, for use in hash maps. Equality and hash cover all
 * three slots, and only the third may be null. The setters overwrite every slot, so one instance
 * can be pointed at another combination.
 */
package app.cache;

public class MultiClassKey {
    private Class firstClass;
    private Class secondClass;
    private Class thirdClass;

    public MultiClassKey() {
    }

    public MultiClassKey(Class first, Class second) {
        this.setTwoClasses(first, second);
    }

    public MultiClassKey(Class first, Class second,Class third) {
        this.setThreeClasses(first,second,third);
    }

    public void setTwoClasses(Class first, Class second) {
        // Clears the third slot so that a key last set with three classes keeps no stale third
        // class.
        setThreeClasses(first, second, null);
    }

    public void setThreeClasses(Class first, Class second, Class third) {
        this.firstClass = first;
        this.secondClass = second;
        this.thirdClass = third;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            MultiClassKey key = (MultiClassKey) other;
            // The first and second classes must be non-null here; only the third is compared in a
            // way that allows null.
            if(!this.firstClass.equals(key.firstClass)){
                return false;
            }
            if(!this.secondClass.equals(key.secondClass)){
                return false;
            }
            if(!CacheUtils.equalsNullable(this.thirdClass, key.thirdClass)){
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        int hashCode = this.firstClass.hashCode();
        hashCode = 31 * hashCode + this.secondClass.hashCode();
        // A null third class adds 0, so a key set with (A, B) hashes and compares like one set
        // with (A, B, null).
        return 31 * hashCode + (this.thirdClass == null ? 0 : this.thirdClass.hashCode());
    }

    public String toString() {
        return "MultiClassKey{first=" + this.firstClass + ", second=" + this.secondClass + "}";
    }
}
