/*
 * Maps plain objects to SQLite rows by reflection. init opens the database, then each public call
 * first runs check, which creates the class's table and adds missing columns once per class; save,
 * query and delete build their statements from the field list that columns returns. Integer-like
 * and boolean fields become INTEGER columns and all others TEXT, and values are converted by field
 * type in both directions.
 */
package net.duohuo.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.duohuo.core.ioc.Ioc;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A small SQLite mapper: each entity class is a table whose columns are its instance fields. Tables are
 * made, and missing columns added, the first time a class is used.
 */
public class DhDB {

    public interface SQLiteDbUpgradeCallback {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /**
     * Null until init; every other method uses it.
     */
    private SQLiteDatabase db;
    private final Set<Class<?>> checked = new HashSet<>();

    public void init(String dbName, int version, final SQLiteDbUpgradeCallback callback) {
        // onCreate does nothing because tables are made lazily by check, so a new database starts
        // empty.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(Ioc.getApplicationContext(), dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // SQLiteOpenHelper calls this when version is higher than the stored one; without
                // a callback the tables stay as they were and check still adds new columns.
                if (callback != null) {
                    callback.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
        db = helper.getWritableDatabase();
    }

    static String tableName(Class<?> cls) {
        Table table = cls.getAnnotation(Table.class);
        if (table != null) {
            return table.value();
        }
        String name = cls.getSimpleName();
        // For example, class UserInfo gives the table userInfo.
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        // Walks from the class up to Object, so subclass fields come first and inherited fields
        // are columns too.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Static, transient and synthetic fields, such as an inner class's outer
                // reference, are not stored.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    static Field idField(Class<?> cls) {
        for (Field f : columns(cls)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
        }
        return null;
    }

    private static boolean isInteger(Class<?> t) {
        // Decides the column type: these map to INTEGER, everything else, double and float
        // included, to TEXT.
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == short.class;
    }

    private synchronized void check(Class<?> cls) {
        if (checked.contains(cls)) {
            return;
        }
        String table = tableName(cls);
        Field id = idField(cls);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
        List<Field> fields = columns(cls);
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            // For example, class User with @Id long id and String name gives CREATE TABLE IF NOT
            // EXISTS user (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT).
            sql.append(i == 0 ? "" : ", ").append(f.getName()).append(isInteger(f.getType()) ? " INTEGER" : " TEXT");
            // Matching by name also marks a field of the same name declared in another class of
            // the hierarchy.
            if (f == id || (id != null && f.getName().equals(id.getName()))) {
                sql.append(isInteger(f.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(")").toString());
        Set<String> present = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            present.add(cursor.getString(1));
        }
        cursor.close();
        for (Field f : fields) {
            if (!present.contains(f.getName())) {
                // Existing rows hold NULL in an added column, which a query leaves as the field's
                // default.
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + (isInteger(f.getType()) ? " INTEGER" : " TEXT"));
            }
        }
        checked.add(cls);
    }

    /** Inserts the entity, or replaces the row with the same primary key. */
    public void save(Object entity) {
        Class<?> cls = entity.getClass();
        check(cls);
        ContentValues values = new ContentValues();
        Field id = idField(cls);
        try {
            for (Field f : columns(cls)) {
                Object v = f.get(entity);
                // A numeric key of 0 is left out so SQLite assigns one.
                if (f.equals(id) && isInteger(f.getType()) && v != null && ((Number) v).longValue() == 0) {
                    continue;
                }
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    // Booleans are stored as 1 or 0 and read back as not 0.
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
            // CONFLICT_REPLACE deletes any row with the same primary key before inserting, so save
            // both inserts and updates.
            long row = db.insertWithOnConflict(tableName(cls), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // Writes the new rowid back into a key that was 0; for example, the first save into a
            // new table sets id to 1.
            if (id != null && isInteger(id.getType()) && ((Number) id.get(entity)).longValue() == 0) {
                if (id.getType() == long.class || id.getType() == Long.class) {
                    id.set(entity, row);
                } else {
                    id.set(entity, (int) row);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> T queryFrist(Class<T> cls, String where, Object... args) {
        // Appends LIMIT 1 and gives null when nothing matches.
        List<T> list = query(cls, where, " LIMIT 1", args);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> queryAll(Class<T> cls) {
        return query(cls, null, "");
    }

    private <T> List<T> query(Class<T> cls, String where, String tail, Object... args) {
        check(cls);
        List<T> list = new ArrayList<>();
        // where is raw SQL whose ? placeholders are filled from args in order.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName(cls) + (where == null ? "" : " WHERE " + where) + tail, strings(args));
        try {
            List<Field> fields = columns(cls);
            while (cursor.moveToNext()) {
                // Entities need a constructor without arguments.
                T item = cls.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(f.getName());
                    // Columns missing from the result, or NULL in it, keep the value the
                    // constructor set.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == int.class || t == Integer.class) {
                        f.set(item, cursor.getInt(index));
                    } else if (t == long.class || t == Long.class) {
                        f.set(item, cursor.getLong(index));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(item, cursor.getInt(index) != 0);
                    } else if (t == short.class) {
                        f.set(item, cursor.getShort(index));
                    } else if (t == double.class || t == Double.class) {
                        f.set(item, cursor.getDouble(index));
                    } else if (t == float.class || t == Float.class) {
                        f.set(item, cursor.getFloat(index));
                    } else {
                        f.set(item, cursor.getString(index));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public void delete(Class<?> cls, String where, Object... args) {
        check(cls);
        db.delete(tableName(cls), where, strings(args));
    }

    public void deleteAll(Class<?> cls) {
        check(cls);
        db.delete(tableName(cls), null, null);
    }

    private static String[] strings(Object... args) {
        // With no args this passes null, which SQLite takes as no bindings.
        if (args == null || args.length == 0) {
            return null;
        }
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Every argument is bound as text, so 5 becomes "5".
            values[i] = String.valueOf(args[i]);
        }
        return values;
    }
}
