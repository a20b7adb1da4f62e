// Stand-in for LitePal's DataSupport: a small ORM over SQLite (LitePal.getDatabase()). Each model
// class gets a table, created or widened on use, with an auto "id" column and one column per
// non-static, non-transient field of a simple type (String, numbers, boolean); other fields are
// not stored. A model field named id or _id (int/long) is that id column. Conditions are an SQL
// selection followed by its "?" arguments.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePal;

public class DataSupport {
    private transient long baseObjId;

    /** Inserts this object, or updates its row when it was saved or found before. */
    public boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                put(values, f.getName(), f.get(this));
            }
            if (baseObjId > 0) {
                return db.update(quote(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insert(quote(getClass()), null, values);
            if (id < 0) {
                return false;
            }
            setId(this, id);
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /**
     * findAll takes no ids here, while LitePal's findAll also accepts optional ids.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return table(modelClass).update(quote(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * deleteAll takes no conditions here and always empties the table, while LitePal's also
     * accepts conditions.
     */
    public static int deleteAll(Class<?> modelClass) {
        return table(modelClass).delete(quote(modelClass), null, null);
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        SQLiteDatabase db = table(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(quote(modelClass), null, selection(conditions), args(conditions), null, null, null);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(item, read(cursor, i, f.getType()));
                    }
                }
                setId((DataSupport) item, cursor.getLong(cursor.getColumnIndex("id")));
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String quote(Class<?> modelClass) {
        return "\"" + modelClass.getSimpleName() + "\"";
    }

    /** Opens the database and makes sure the class's table has every column. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        // This check runs on every call here, whereas LitePal builds tables from the mapping list
        // in litepal.xml when the database is created or upgraded.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(modelClass) + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> have = new HashSet<>();
        Cursor info = db.rawQuery("PRAGMA table_info(" + quote(modelClass) + ")", null);
        try {
            while (info.moveToNext()) {
                have.add(info.getString(info.getColumnIndex("name")).toLowerCase());
            }
        } finally {
            info.close();
        }
        for (Field f : columns(modelClass)) {
            if (!have.contains(f.getName().toLowerCase())) {
                Class<?> t = f.getType();
                String type = t == String.class ? "TEXT"
                        : (t == float.class || t == double.class || t == Float.class || t == Double.class) ? "REAL" : "INTEGER";
                db.execSQL("ALTER TABLE " + quote(modelClass) + " ADD COLUMN \"" + f.getName() + "\" " + type);
            }
        }
        return db;
    }

    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id") || f.getName().equalsIgnoreCase("_id");
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                boolean simple = t == String.class || t.isPrimitive() && t != char.class && t != void.class
                        || t == Integer.class || t == Long.class || t == Short.class || t == Boolean.class
                        || t == Float.class || t == Double.class;
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && simple && !isId(f) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /** Sets the row id, and the model's own id/_id field when it has an int or long one. */
    private static void setId(DataSupport item, long id) {
        item.baseObjId = id;
        for (Class<?> c = item.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (isId(f) && !Modifier.isStatic(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        if (f.getType() == long.class || f.getType() == Long.class) f.set(item, id);
                        else if (f.getType() == int.class || f.getType() == Integer.class) f.set(item, (int) id);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof String) values.put(key, (String) v);
        else if (v instanceof Boolean) values.put(key, (Boolean) v);
        else if (v instanceof Integer) values.put(key, (Integer) v);
        else if (v instanceof Long) values.put(key, (Long) v);
        else if (v instanceof Short) values.put(key, (Short) v);
        else if (v instanceof Byte) values.put(key, (Byte) v);
        else if (v instanceof Float) values.put(key, (Float) v);
        else if (v instanceof Double) values.put(key, (Double) v);
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class) return (byte) c.getInt(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }
}
