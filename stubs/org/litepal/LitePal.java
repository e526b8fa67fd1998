/*
 * Stand-in for LitePal (org.litepal), which no registry here serves: a small ORM over
 * SQLiteOpenHelper with the calls the app makes. assets/litepal.xml names the database, its
 * version and the model classes; each model gets a table of its plain fields.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class LitePal {

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final List<Class<?>> models = new ArrayList<>();

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        helper = null;
    }

    /**
     * The database, opened on first use from assets/litepal.xml.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            String name = "litepal.db";
            int version = 1;
            models.clear();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                name = doc.getElementsByTagName("dbname").item(0).getAttributes().getNamedItem("value").getNodeValue() + ".db";
                version = Integer.parseInt(doc.getElementsByTagName("version").item(0).getAttributes().getNamedItem("value").getNodeValue());
                NodeList mappings = doc.getElementsByTagName("mapping");
                for (int i = 0; i < mappings.getLength(); i++) {
                    models.add(Class.forName(mappings.item(i).getAttributes().getNamedItem("class").getNodeValue()));
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml: " + e, e);
            }
            helper = new SQLiteOpenHelper(context, name, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (Class<?> model : models) {
                        db.execSQL(Tables.createSql(model));
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    for (Class<?> model : models) {
                        db.execSQL("DROP TABLE IF EXISTS " + Tables.name(model));
                    }
                    onCreate(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    /**
     * conditions: a where clause followed by its arguments, e.g. ("filePath = ?", path).
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? java.util.Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return getDatabase().delete(Tables.name(modelClass), where, args);
    }
}
