/*
 * Supplies the single PreferenceStore used for app settings, created lazily on first getInstance,
 * with "normal" as its mode.
 */
package ads;

public class SharedPreferenceStore extends PreferenceStore{
    private static SharedPreferenceStore instance;

    /**
     * The null check is repeated inside the lock so two threads calling first still create one
     * instance.
     */
    public static SharedPreferenceStore getInstance() {
        if (instance == null) {
            synchronized (SharedPreferenceStore.class) {
                if (instance == null) {
                    instance = new SharedPreferenceStore();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getMode() {
        return "normal";
    }
}
