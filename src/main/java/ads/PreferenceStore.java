package ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.briretra.qzzj.base.app.BaseApp;

/** Values kept in the SharedPreferences file that the subclass's mode names. */
public abstract class PreferenceStore {

    protected abstract String getMode();

    private SharedPreferences preferences() {
        return BaseApp.getInstance().getSharedPreferences(getMode(), Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
