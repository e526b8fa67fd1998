/*
 * Part of the LitePal stand-in: maps a model class to its table (one column per plain field,
 * plus the id kept by LitePalSupport).
 */
package org.litepal;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Tables {

    private Tables() {
    }

    public static String name(Class<?> model) {
        return model.getSimpleName().toLowerCase(Locale.ROOT);
    }

    public static List<Field> columns(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = model; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(f.getType()) == null
                        || f.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    public static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == short.class) return "INTEGER";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "REAL";
        return null;
    }

    public static String createSql(Class<?> model) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name(model) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(model)) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        return sql.append(')').toString();
    }

    /**
     * Column values of the object; with onlyChanged, just the fields that differ from a newly
     * made object of the class.
     */
    public static ContentValues values(Object object, boolean onlyChanged) {
        ContentValues values = new ContentValues();
        Object fresh = null;
        if (onlyChanged) {
            try {
                java.lang.reflect.Constructor<?> ctor = object.getClass().getDeclaredConstructor();
                ctor.setAccessible(true);
                fresh = ctor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            for (Field f : columns(object.getClass())) {
                Object v = f.get(object);
                if (fresh != null && java.util.Objects.equals(v, f.get(fresh))) {
                    continue;
                }
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public static <T> T read(Class<T> model, Cursor cursor) {
        try {
            java.lang.reflect.Constructor<T> ctor = model.getDeclaredConstructor();
            ctor.setAccessible(true);
            T object = ctor.newInstance();
            for (Field f : columns(model)) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(object, cursor.getString(i));
                else if (t == int.class || t == Integer.class) f.set(object, cursor.getInt(i));
                else if (t == long.class || t == Long.class) f.set(object, cursor.getLong(i));
                else if (t == short.class) f.set(object, cursor.getShort(i));
                else if (t == boolean.class || t == Boolean.class) f.set(object, cursor.getInt(i) != 0);
                else if (t == double.class || t == Double.class) f.set(object, cursor.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(object, cursor.getFloat(i));
            }
            ((LitePalSupport) object).assignBaseObjId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
