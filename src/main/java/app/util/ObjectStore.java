package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps serializable objects and lists in the app's files folder, one file per key.
 */
public class ObjectStore {

    private static final ObjectStore INSTANCE = new ObjectStore();

    public static ObjectStore getInstance() {
        return INSTANCE;
    }

    private File file(Context context, String key) {
        return new File(context.getFilesDir(), "store_" + key);
    }

    public synchronized void writeObject(Context context, String key, Object value) {
        File f = file(context, key);
        if (value == null) {
            f.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(value);
        } catch (Exception e) {
            AppLog.info("ObjectStore write " + key + ": " + e);
        }
    }

    public synchronized Object readObject(Context context, String key) {
        File f = file(context, key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            AppLog.info("ObjectStore read " + key + ": " + e);
            return null;
        }
    }

    public void writeList(Context context, String key, List list) {
        writeObject(context, key, list == null ? null : new ArrayList(list));
    }

    public List readList(Context context, String key) {
        Object value = readObject(context, key);
        return value instanceof List ? (List) value : new ArrayList();
    }
}
